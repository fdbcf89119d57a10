// Stand-in for the Tuya home SDK entry point: a plain in-memory cloud (users, homes, rooms, devices, members,
// invitations, messages, push switches) answering through the callbacks the caller passes. Ids are assigned here
// (counting from 1 per kind); unknown ids answer onError / onFailure. The camera activator gives a QR URL made
// from token, SSID and password, and start() later reports an activated camera in the token's home.
package com.tuya.smart.home.sdk;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tuya.sdk.home.bean.InviteFamilyInfoBean;
import com.tuya.sdk.home.bean.InviteMessageBean;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IUidLoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.bean.DashBoardBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.WeatherBean;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.home.sdk.callback.IGetHomeWetherCallBack;
import com.tuya.smart.home.sdk.callback.IIGetHomeWetherSketchCallBack;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.sdk.bean.message.MessageListBean;
import com.tuya.smart.sdk.bean.message.MessageType;
import com.tuya.smart.sdk.bean.push.PushStatusBean;
import com.tuya.smart.sdk.bean.push.PushType;
import com.tuya.smart.sdk.enums.TempUnitEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers every call from static in-memory maps on the caller's thread, so most callbacks fire
 * before the method returns. The Tuya SDK instead sends these requests to its cloud.
 */
public class TuyaHomeSdk {
    private static Application application;
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, User> users = new HashMap<>();
    private static User current;
    private static long homeSeq, roomSeq, memberSeq, messageSeq, deviceSeq, invitationSeq, tokenSeq;
    private static final Map<Long, HomeBean> homes = new LinkedHashMap<>();
    private static final Map<String, Long> deviceRoom = new HashMap<>();
    private static final List<MemberBean> members = new ArrayList<>();
    private static final Map<Long, InviteFamilyInfoBean> invitations = new LinkedHashMap<>();
    private static final Map<String, Long> tokens = new HashMap<>();
    private static final Map<String, List<MessageBean>> messages = new HashMap<>();
    private static final Map<String, PushStatusBean> pushStatus = new HashMap<>();
    private static final Map<String, String> pushAliases = new HashMap<>();
    private static final List<ITuyaHomeChangeListener> listeners = new ArrayList<>();

    /**
     * Only stores the application, which loginOrRegisterWithUid later checks for. The Tuya SDK's
     * init also reads the app key and secret from the manifest and sets up its services.
     */
    public static void init(Application app) {
        application = app;
    }

    /**
     * Empty body in this stub. In the Tuya SDK, passing true turns on its debug logging.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static UserApi getUserInstance() {
        return new UserApi();
    }

    public static HomeManager getHomeManagerInstance() {
        return new HomeManager();
    }

    public static Home newHomeInstance(long homeId) {
        return new Home(homeId);
    }

    public static Room newRoomInstance(long roomId) {
        return new Room(roomId);
    }

    public static Device newDeviceInstance(String devId) {
        return new Device(devId);
    }

    public static Members getMemberInstance() {
        return new Members();
    }

    public static Messages getMessageInstance() {
        return new Messages();
    }

    public static Push getPushInstance() {
        return new Push();
    }

    public static Data getDataInstance() {
        return new Data();
    }

    public static Activator getActivatorInstance() {
        return new Activator();
    }

    // ---- the store ----

    private static String uid() {
        return current == null ? null : current.getUid();
    }

    /** The home, if the signed-in user is an accepted member of it. */
    private static HomeBean home(long homeId) {
        HomeBean home = homes.get(homeId);
        return home != null && member(homeId, uid()) != null && member(homeId, uid()).getAccepted() ? home : null;
    }

    private static MemberBean member(long homeId, String uid) {
        for (MemberBean m : members) {
            if (m.getHomeId() == homeId && m.getUid().equals(uid)) {
                return m;
            }
        }
        return null;
    }

    private static HomeBean homeOfRoom(long roomId) {
        for (HomeBean home : homes.values()) {
            for (RoomBean room : home.getRooms()) {
                if (room.getRoomId() == roomId) {
                    return home(home.getHomeId());
                }
            }
        }
        return null;
    }

    private static HomeBean homeOfDevice(String devId) {
        for (HomeBean home : homes.values()) {
            for (DeviceBean device : home.getDeviceList()) {
                if (device.getDevId().equals(devId)) {
                    return home(home.getHomeId());
                }
            }
        }
        return null;
    }

    private static MemberBean addMember(long homeId, User user, boolean admin, boolean accepted) {
        MemberBean m = new MemberBean();
        m.setMemberId(++memberSeq);
        m.setHomeId(homeId);
        m.setUid(user.getUid());
        m.setNickName(user.getNickName());
        m.setAdmin(admin);
        m.setAccepted(accepted);
        members.add(m);
        return m;
    }

    private static RoomBean newRoom(String name) {
        RoomBean room = new RoomBean();
        room.setRoomId(++roomSeq);
        room.setName(name);
        return room;
    }

    private static void setRooms(HomeBean home, List<String> names) {
        List<RoomBean> rooms = new ArrayList<>();
        for (String name : names) {
            RoomBean found = null;
            for (RoomBean room : home.getRooms()) {
                if (room.getName().equals(name) && !rooms.contains(room)) {
                    found = room;
                    break;
                }
            }
            rooms.add(found != null ? found : newRoom(name));
        }
        for (RoomBean room : home.getRooms()) {
            if (!rooms.contains(room)) {
                deviceRoom.values().remove(room.getRoomId());
            }
        }
        home.setRooms(rooms);
    }

    private static HomeBean createHome(String name, double lon, double lat, String geoName, List<String> rooms) {
        HomeBean home = new HomeBean();
        home.setHomeId(++homeSeq);
        home.setName(name);
        home.setLon(lon);
        home.setLat(lat);
        home.setGeoName(geoName);
        setRooms(home, rooms);
        InviteFamilyInfoBean invitation = new InviteFamilyInfoBean();
        invitation.setInvitationId(++invitationSeq);
        invitation.setInviteCode("INV" + invitationSeq);
        invitation.setHomeId(home.getHomeId());
        invitations.put(invitation.getInvitationId(), invitation);
        home.setInviteCode(invitation.getInviteCode());
        homes.put(home.getHomeId(), home);
        addMember(home.getHomeId(), current, true, true);
        message(current.getUid(), MessageType.MSG_FAMILY, "Home " + name + " created", String.valueOf(home.getHomeId()));
        for (ITuyaHomeChangeListener l : new ArrayList<>(listeners)) {
            l.onHomeAdded(home.getHomeId());
        }
        return home;
    }

    private static void message(String uid, MessageType type, String content, String srcId) {
        MessageBean m = new MessageBean();
        m.setId(String.valueOf(++messageSeq));
        m.setMsgType(type.type);
        m.setMsgContent(content);
        m.setMsgSrcId(srcId);
        m.setDateTime(System.currentTimeMillis());
        messages.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, m);
    }

    private static PushStatusBean push() {
        return pushStatus.computeIfAbsent(uid(), k -> {
            PushStatusBean bean = new PushStatusBean();
            for (PushType type : PushType.values()) {
                bean.getTypes().put(type.name(), true);
            }
            return bean;
        });
    }

    private static boolean done(boolean ok, IResultCallback cb, String code, String msg) {
        if (ok) {
            cb.onSuccess();
        } else {
            cb.onError(code, msg);
        }
        return ok;
    }

    // ---- the APIs ----

    public static class UserApi {
        public void loginOrRegisterWithUid(String countryCode, String uid, String pwd, boolean createHome, IUidLoginCallback cb) {
            if (application == null) {
                cb.onError("SDK_NOT_INIT", "init has not been called");
                return;
            }
            if (passwords.containsKey(uid) && !passwords.get(uid).equals(pwd)) {
                cb.onError("USER_PASSWD_WRONG", "wrong password for " + uid);
                return;
            }
            if (!passwords.containsKey(uid)) {
                passwords.put(uid, pwd);
                User user = new User();
                user.setUid(uid);
                user.setNickName(uid);
                users.put(uid, user);
            }
            current = users.get(uid);
            long homeId = 0;
            for (MemberBean m : members) {
                if (m.getUid().equals(uid) && m.getAccepted()) {
                    homeId = m.getHomeId();
                    break;
                }
            }
            if (homeId == 0 && createHome) {
                homeId = TuyaHomeSdk.createHome(uid + " home", 0, 0, "", new ArrayList<>()).getHomeId();
            }
            cb.onSuccess(current, homeId);
        }

        public User getUser() {
            return current;
        }

        public void uploadUserAvatar(File file, IBooleanCallback cb) {
            if (current == null || !file.isFile()) {
                cb.onError("UPLOAD_FAILED", current == null ? "not logged in" : "no such file: " + file);
                return;
            }
            current.setHeadPic(Uri.fromFile(file).toString());
            cb.onSuccess();
        }

        public void setTempUnit(TempUnitEnum unit, IResultCallback cb) {
            if (done(current != null && unit != null, cb, "PARAM_ERROR", "not logged in or no unit")) {
                current.setTempUnit(unit);
            }
        }

        public void updateNickName(String name, IReNickNameCallback cb) {
            if (current == null || name.isEmpty()) {
                cb.onError("PARAM_ERROR", "not logged in or empty nickname");
                return;
            }
            current.setNickName(name);
            cb.onSuccess();
        }

        public void updateTimeZone(String timeZoneId, IResultCallback cb) {
            if (done(current != null && java.util.Arrays.asList(java.util.TimeZone.getAvailableIDs()).contains(timeZoneId),
                    cb, "PARAM_ERROR", "not logged in or unknown time zone " + timeZoneId)) {
                current.setTimezoneId(timeZoneId);
            }
        }

        public void updateUserInfo(IResultCallback cb) {
            done(current != null, cb, "NOT_LOGIN", "not logged in");
        }
    }

    public static class HomeManager {
        public void queryHomeList(ITuyaGetHomeListCallback cb) {
            if (current == null) {
                cb.onError("NOT_LOGIN", "not logged in");
                return;
            }
            List<HomeBean> list = new ArrayList<>();
            for (HomeBean home : homes.values()) {
                if (home(home.getHomeId()) != null) {
                    list.add(home);
                }
            }
            cb.onSuccess(list);
        }

        public void createHome(String name, double lon, double lat, String geoName, List<String> rooms, ITuyaHomeResultCallback cb) {
            if (current == null || name.isEmpty()) {
                cb.onError("PARAM_ERROR", "not logged in or empty name");
                return;
            }
            cb.onSuccess(TuyaHomeSdk.createHome(name, lon, lat, geoName, rooms));
        }

        /** Asks to join the code's home: the invitation then waits for processInvitation. */
        public void joinHomeByInviteCode(String code, IResultCallback cb) {
            InviteFamilyInfoBean found = null;
            for (InviteFamilyInfoBean inv : invitations.values()) {
                if (inv.getInviteCode().equals(code)) {
                    found = inv;
                }
            }
            if (current == null || found == null || member(found.getHomeId(), uid()) != null) {
                cb.onError("INVITE_CODE_INVALID", "not logged in, unknown code or already a member");
                return;
            }
            addMember(found.getHomeId(), current, false, false);
            message(uid(), MessageType.MSG_FAMILY, "Invitation to " + found.getHomeName(), String.valueOf(found.getHomeId()));
            cb.onSuccess();
        }

        public void registerTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void unRegisterTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
            listeners.remove(listener);
        }
    }

    public static class Home {
        private final long homeId;

        Home(long homeId) {
            this.homeId = homeId;
        }

        public void getHomeDetail(ITuyaHomeResultCallback cb) {
            HomeBean home = home(homeId);
            if (home == null) {
                cb.onError("HOME_NOT_EXIST", "no home " + homeId);
            } else {
                cb.onSuccess(home);
            }
        }

        public void updateHome(String name, double lon, double lat, String geoName, List<String> rooms, boolean overwriteRooms, IResultCallback cb) {
            HomeBean home = home(homeId);
            if (done(home != null && !name.isEmpty(), cb, "HOME_NOT_EXIST", "no home " + homeId + " or empty name")) {
                home.setName(name);
                home.setLon(lon);
                home.setLat(lat);
                home.setGeoName(geoName);
                if (overwriteRooms) {
                    setRooms(home, rooms);
                }
            }
        }

        public void dismissHome(IResultCallback cb) {
            HomeBean home = home(homeId);
            if (!done(home != null && member(homeId, uid()).getAdmin(), cb, "HOME_NOT_EXIST", "no home " + homeId + " you administer")) {
                return;
            }
            homes.remove(homeId);
            for (RoomBean room : home.getRooms()) {
                deviceRoom.values().remove(room.getRoomId());
            }
            members.removeIf(m -> m.getHomeId() == homeId);
            invitations.values().removeIf(inv -> inv.getHomeId() == homeId);
            for (ITuyaHomeChangeListener l : new ArrayList<>(listeners)) {
                l.onHomeRemoved(homeId);
            }
        }

        public void addRoom(String name, ITuyaRoomResultCallback cb) {
            HomeBean home = home(homeId);
            if (home == null || name.isEmpty()) {
                cb.onError("HOME_NOT_EXIST", "no home " + homeId + " or empty name");
                return;
            }
            RoomBean room = newRoom(name);
            home.getRooms().add(room);
            cb.onSuccess(room);
        }

        public void removeRoom(long roomId, IResultCallback cb) {
            HomeBean home = home(homeId);
            boolean removed = home != null && home.getRooms().removeIf(r -> r.getRoomId() == roomId);
            if (done(removed, cb, "ROOM_NOT_EXIST", "no room " + roomId + " in home " + homeId)) {
                deviceRoom.values().remove(roomId);
            }
        }

        public void queryRoomList(ITuyaGetRoomListCallback cb) {
            HomeBean home = home(homeId);
            if (home == null) {
                cb.onError("HOME_NOT_EXIST", "no home " + homeId);
            } else {
                cb.onSuccess(home.getRooms());
            }
        }

        /** Weather entries for the home's location, in the unit params "tempUnit" asks for (2 = Fahrenheit). */
        public void getHomeWeatherDetail(int limit, Map<String, Object> params, IGetHomeWetherCallBack cb) {
            HomeBean home = home(homeId);
            if (home == null) {
                cb.onFailure("HOME_NOT_EXIST", "no home " + homeId);
                return;
            }
            long celsius = celsius(home.getLat());
            boolean fahrenheit = Integer.valueOf(2).equals(params.get("tempUnit"));
            List<DashBoardBean> list = new ArrayList<>();
            list.add(entry("temp", String.valueOf(fahrenheit ? Math.round(celsius * 1.8 + 32) : celsius), fahrenheit ? "F" : "C"));
            list.add(entry("humidity", String.valueOf(40 + Math.round(Math.abs(home.getLon())) % 50), "%"));
            list.add(entry("condition", condition(celsius), ""));
            cb.onSuccess(new ArrayList<>(list.subList(0, Math.max(0, Math.min(limit, list.size())))));
        }

        public void getHomeWeatherSketch(double lon, double lat, IIGetHomeWetherSketchCallBack cb) {
            HomeBean home = home(homeId);
            if (home == null) {
                cb.onFailure("HOME_NOT_EXIST", "no home " + homeId);
                return;
            }
            WeatherBean bean = new WeatherBean();
            bean.setCity(home.getGeoName());
            bean.setLon(lon);
            bean.setLat(lat);
            bean.setTemp(celsius(lat) + "C");
            bean.setCondition(condition(celsius(lat)));
            cb.onSuccess(bean);
        }

        private static long celsius(double lat) {
            return Math.round(30 - Math.abs(lat) * 0.6);
        }

        private static String condition(long celsius) {
            return celsius >= 20 ? "sunny" : celsius >= 5 ? "cloudy" : "snow";
        }

        private static DashBoardBean entry(String field, String value, String unit) {
            DashBoardBean bean = new DashBoardBean();
            bean.setFieldName(field);
            bean.setValue(value);
            bean.setUnit(unit);
            return bean;
        }
    }

    public static class Room {
        private final long roomId;

        Room(long roomId) {
            this.roomId = roomId;
        }

        /** Puts a device of the same home into this room. */
        public void addDevice(String devId, IResultCallback cb) {
            HomeBean home = homeOfRoom(roomId);
            if (done(home != null && home == homeOfDevice(devId), cb, "DEVICE_NOT_EXIST", "no room " + roomId + " with device " + devId + " in its home")) {
                deviceRoom.put(devId, roomId);
            }
        }

        public void updateRoom(String name, IResultCallback cb) {
            HomeBean home = homeOfRoom(roomId);
            if (done(home != null && !name.isEmpty(), cb, "ROOM_NOT_EXIST", "no room " + roomId + " or empty name")) {
                for (RoomBean room : home.getRooms()) {
                    if (room.getRoomId() == roomId) {
                        room.setName(name);
                    }
                }
            }
        }
    }

    public static class Device {
        private final String devId;

        Device(String devId) {
            this.devId = devId;
        }

        public void removeDevice(IResultCallback cb) {
            HomeBean home = homeOfDevice(devId);
            if (done(home != null, cb, "DEVICE_NOT_EXIST", "no device " + devId)) {
                home.getDeviceList().removeIf(d -> d.getDevId().equals(devId));
                deviceRoom.remove(devId);
                message(uid(), MessageType.MSG_REPORT, "Device " + devId + " removed", devId);
            }
        }
    }

    public static class Members {
        public void queryMemberList(long homeId, ITuyaGetMemberListCallback cb) {
            if (home(homeId) == null) {
                cb.onError("HOME_NOT_EXIST", "no home " + homeId);
                return;
            }
            List<MemberBean> list = new ArrayList<>();
            for (MemberBean m : members) {
                if (m.getHomeId() == homeId) {
                    list.add(m);
                }
            }
            cb.onSuccess(list);
        }

        /** The signed-in user's waiting invitation to this home. */
        public void getInvitationMessage(long homeId, ITuyaDataCallback<InviteMessageBean> cb) {
            MemberBean m = member(homeId, uid());
            if (m == null || m.getAccepted()) {
                cb.onError("INVITATION_NOT_EXIST", "no invitation to home " + homeId);
                return;
            }
            InviteMessageBean bean = new InviteMessageBean();
            bean.setHomeId(homeId);
            bean.setHomeName(homes.get(homeId).getName());
            bean.setUid(uid());
            cb.onSuccess(bean);
        }

        public void processInvitation(long homeId, boolean accept, IResultCallback cb) {
            MemberBean m = member(homeId, uid());
            if (!done(m != null && !m.getAccepted(), cb, "INVITATION_NOT_EXIST", "no invitation to home " + homeId)) {
                return;
            }
            String name = homes.get(homeId).getName();
            if (accept) {
                m.setAccepted(true);
            } else {
                members.remove(m);
            }
            message(uid(), MessageType.MSG_FAMILY, (accept ? "Joined " : "Declined ") + name, String.valueOf(homeId));
            for (ITuyaHomeChangeListener l : accept ? new ArrayList<>(listeners) : new ArrayList<ITuyaHomeChangeListener>()) {
                l.onHomeAdded(homeId);
            }
        }

        /** Withdraws an invitation: its code no longer lets anyone join. */
        public void cancelMemberInvitationCode(long invitationId, IResultCallback cb) {
            InviteFamilyInfoBean inv = invitations.get(invitationId);
            if (done(inv != null && home(inv.getHomeId()) != null, cb, "INVITATION_NOT_EXIST", "no invitation " + invitationId)) {
                invitations.remove(invitationId);
                homes.get(inv.getHomeId()).setInviteCode(null);
            }
        }

        public void getInvitationFamilyInfo(String code, ITuyaDataCallback<InviteFamilyInfoBean> cb) {
            for (InviteFamilyInfoBean inv : invitations.values()) {
                if (inv.getInviteCode().equals(code)) {
                    inv.setHomeName(homes.get(inv.getHomeId()).getName());
                    cb.onSuccess(inv);
                    return;
                }
            }
            cb.onError("INVITE_CODE_INVALID", "unknown invitation code " + code);
        }

        public void removeMember(long memberId, IResultCallback cb) {
            MemberBean found = null;
            for (MemberBean m : members) {
                if (m.getMemberId() == memberId && home(m.getHomeId()) != null) {
                    found = m;
                }
            }
            if (done(found != null, cb, "MEMBER_NOT_EXIST", "no member " + memberId)) {
                members.remove(found);
                message(found.getUid(), MessageType.MSG_FAMILY, "Removed from " + homes.get(found.getHomeId()).getName(), String.valueOf(found.getHomeId()));
            }
        }
    }

    public static class Messages {
        public void getMessageListByMsgType(int offset, int limit, MessageType type, ITuyaDataCallback<MessageListBean> cb) {
            if (current == null) {
                cb.onError("NOT_LOGIN", "not logged in");
                return;
            }
            List<MessageBean> all = new ArrayList<>();
            for (MessageBean m : messages.getOrDefault(uid(), new ArrayList<>())) {
                if (m.getMsgType() == type.type) {
                    all.add(m);
                }
            }
            MessageListBean bean = new MessageListBean();
            bean.setTotalCount(all.size());
            int from = Math.min(Math.max(offset, 0), all.size());
            bean.setDatas(new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(limit, 0)))));
            cb.onSuccess(bean);
        }

        public void deleteMessages(List<String> ids, IBooleanCallback cb) {
            deleteMessageWithType(0, ids, new ArrayList<>(), cb);
        }

        /** Deletes the messages (of msgType, or of any type for 0) named by id or by source id. */
        public void deleteMessageWithType(int msgType, List<String> ids, List<String> srcIds, IBooleanCallback cb) {
            List<MessageBean> mine = messages.getOrDefault(uid(), new ArrayList<>());
            if (mine.removeIf(m -> (msgType == 0 || m.getMsgType() == msgType)
                    && (ids.contains(m.getId()) || srcIds.contains(m.getMsgSrcId())))) {
                cb.onSuccess();
            } else {
                cb.onError("MESSAGE_NOT_EXIST", "no such message");
            }
        }
    }

    public static class Push {
        public void getPushStatus(ITuyaResultCallback<PushStatusBean> cb) {
            if (current == null) {
                cb.onError("NOT_LOGIN", "not logged in");
            } else {
                cb.onSuccess(push());
            }
        }

        public void setPushStatus(boolean open, ITuyaDataCallback<Boolean> cb) {
            if (current == null) {
                cb.onError("NOT_LOGIN", "not logged in");
                return;
            }
            push().setOpen(open);
            message(uid(), MessageType.MSG_NOTIFY, "Push " + (open ? "on" : "off"), "push");
            cb.onSuccess(open);
        }

        public void setPushStatusByType(PushType type, boolean open, ITuyaDataCallback<Boolean> cb) {
            if (current == null) {
                cb.onError("NOT_LOGIN", "not logged in");
                return;
            }
            push().getTypes().put(type.name(), open);
            message(uid(), MessageType.MSG_NOTIFY, "Push " + type.name() + (open ? " on" : " off"), "push");
            cb.onSuccess(open);
        }

        public void getPushStatusByType(PushType type, ITuyaDataCallback<Boolean> cb) {
            if (current == null) {
                cb.onError("NOT_LOGIN", "not logged in");
            } else {
                cb.onSuccess(push().getTypes().get(type.name()));
            }
        }

        public void registerDevice(String aliasId, String pushProvider, IResultCallback cb) {
            if (done(current != null && !aliasId.isEmpty() && !pushProvider.isEmpty(), cb, "PARAM_ERROR", "not logged in or empty alias / provider")) {
                pushAliases.put(uid(), pushProvider + ":" + aliasId);
            }
        }
    }

    /** The SDK's local copy of the signed-in user's homes. */
    public static class Data {
        public List<DeviceBean> getHomeDeviceList(long homeId) {
            HomeBean home = home(homeId);
            return home == null ? new ArrayList<>() : home.getDeviceList();
        }

        public List<RoomBean> getHomeRoomList(long homeId) {
            HomeBean home = home(homeId);
            return home == null ? new ArrayList<>() : home.getRooms();
        }

        public List<DeviceBean> getRoomDeviceList(long roomId) {
            HomeBean home = homeOfRoom(roomId);
            List<DeviceBean> list = new ArrayList<>();
            for (DeviceBean d : home == null ? new ArrayList<DeviceBean>() : home.getDeviceList()) {
                if (Long.valueOf(roomId).equals(deviceRoom.get(d.getDevId()))) {
                    list.add(d);
                }
            }
            return list;
        }
    }

    public static class Activator {
        public void getActivatorToken(long homeId, ITuyaActivatorGetToken cb) {
            if (home(homeId) == null) {
                cb.onFailure("HOME_NOT_EXIST", "no home " + homeId);
                return;
            }
            String token = "TK" + (++tokenSeq);
            tokens.put(token, homeId);
            cb.onSuccess(token);
        }

        public CameraActivator newCameraDevActivator(TuyaCameraActivatorBuilder builder) {
            return new CameraActivator(builder);
        }
    }

    /** Pairs a camera by QR: the camera reads the URL, joins the Wi-Fi and reports to the token's home. */
    public static class CameraActivator {
        private final TuyaCameraActivatorBuilder builder;

        CameraActivator(TuyaCameraActivatorBuilder builder) {
            this.builder = builder;
        }

        public void createQRCode() {
            if (!tokens.containsKey(builder.getToken()) || builder.getSsid().isEmpty()) {
                builder.getListener().onError("TOKEN_INVALID", "unknown token or empty SSID");
                return;
            }
            builder.getListener().onQRCodeSuccess(new Uri.Builder().scheme("camera-pairing").authority("activate")
                    .appendQueryParameter("s", builder.getSsid()).appendQueryParameter("p", builder.getPassword())
                    .appendQueryParameter("t", builder.getToken()).build().toString());
        }

        public void start() {
            // Reports the activation on the next main-loop turn without any camera scanning the QR
            // code or joining the Wi-Fi. The Tuya activator waits until the camera itself
            // registers with the cloud.
            new Handler(Looper.getMainLooper()).post(() -> {
                Long homeId = tokens.remove(builder.getToken());
                HomeBean home = homeId == null ? null : homes.get(homeId);
                if (home == null) {
                    builder.getListener().onError("TOKEN_INVALID", "unknown or used token");
                    return;
                }
                DeviceBean device = new DeviceBean();
                device.setDevId("cam" + (++deviceSeq));
                device.setName("Camera " + deviceSeq);
                device.setLocalKey(Long.toHexString(Double.doubleToLongBits(Math.random())));
                device.setP2pType(4);
                home.getDeviceList().add(device);
                message(uid(), MessageType.MSG_REPORT, device.getName() + " activated", device.getDevId());
                builder.getListener().onActiveSuccess(device);
            });
        }
    }
}
