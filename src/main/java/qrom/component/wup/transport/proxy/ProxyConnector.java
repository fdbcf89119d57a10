/*
 * Builds a Connection to the WUP proxy endpoint that the router returns for the configured run
 * environment, reading the address as host:port. Every failure path returns null instead of
 * throwing.
 */
package qrom.component.wup.transport.proxy;

import TRom.EIPType;

import qrom.component.wup.base.RunEnvType;
import qrom.component.wup.base.net.ConnectInfoManager;
import qrom.component.wup.base.utils.StringUtil;
import qrom.component.wup.transport.ITransportRouter;
import qrom.component.wup.transport.connect.ConnectFactory;
import qrom.component.wup.transport.connect.Connection;
import qrom.component.wup.transport.connect.HostPort;

/**
 * Creates connections to the WUP proxy address supplied by the router.
 */
public class ProxyConnector implements ConnectFactory {
    private ITransportRouter router;
    private RunEnvType runEnv;

    public ProxyConnector(ITransportRouter router, RunEnvType runEnv) {
        this.router = router;
        this.runEnv = runEnv;
    }

    @Override
    public Connection createConnection() {
        if (router == null) {
            return null;
        }

        String proxyAddress = router.getAddress(runEnv, EIPType.WUPPROXY);
        if (StringUtil.isEmpty(proxyAddress)) {
            return null;
        }

        // expected form: host:port
        String[] hostAndPort = proxyAddress.split(":");
        if (hostAndPort.length != 2) {
            return null;
        }

        try {
            // A non-numeric port makes Integer.valueOf throw, and the catch turns that into a null
            // result.
            HostPort hostPort = new HostPort(hostAndPort[0], Integer.valueOf(hostAndPort[1]));
            return new Connection(ConnectInfoManager.get().getConnectInfo(), hostPort, runEnv, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Connection failures are ignored; nothing is retried or reported back to the router.
     */
    @Override
    public void onConnectFailed(Connection connection, int errorCode) {

    }
}
