/*
 * Records 16 kHz mono 16-bit PCM from the microphone and returns it as a WAV byte array. One
 * shared instance owns an AudioRecord, an in-memory byte buffer and a HandlerThread. The public
 * methods check status and post messages, while the handler thread starts, reads every 200 ms,
 * stops and releases. Status goes from 0 (not initialized) to 2 after initRecord, to 1 when the
 * start message runs, back to 2 after stop, and to 0 after release, which also ends the thread.
 * The expected call order is startRecord, then stopRecord to get the data, then releaseRecord.
 */
package com.tencent.ai.tvs.web.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.ai.tvs.base.log.DMLog;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * android自带的录音录制类，录制16000hz16bit音频
 */
public class AudioRecordManager {

  // 录音缓冲区大小
  public static final int BUFFER_SIZE =
      AudioRecord
          .getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO,
              AudioFormat.ENCODING_PCM_16BIT) * 200
          * 10 / 400;
  /**
   * The product ((minBuffer * 200) * 10) / 400 in BUFFER_SIZE equals five times the minimum
   * buffer; for example, a minimum of 1280 gives 6400 bytes, which is 200 ms at 32000 bytes per
   * second.
   */
  private static final int SAMPLE_RATE_INHZ = 16000;  // 录音采样频率
  private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO; //录音通道
  private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT; // 录音采样位数
  private AudioRecord audioRecord = null;
  private ByteArrayOutputStream audioBuffer = null;
  private HandlerThread handlerThread;
  private Handler handler;

  /**
   * Marked volatile because the handler thread writes it while caller threads read it.
   */
  private volatile int status = 0; // 0 : not init, 1 : recording, 2:record end, wait for process;

  private AudioRecordManager() {
    status = 0;
  }

  /**
   * The holder class creates the single instance the first time getInstance is called.
   */
  public static AudioRecordManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public boolean startRecord() {
    DMLog.i("AudioRecordManager", "startRecord");
    boolean success = false;
    try {
      // Initialization runs only from status 0; otherwise the start message is posted to the
      // existing thread, which ignores it while already recording.
      if (status == 0) {
        initRecord();
      }
      if (handler != null) {
        handler.sendEmptyMessage(MSG_BG_START_RECORD);
      }
      // True means the start message was posted, not that recording began; a failing initRecord is
      // caught and returns false.
      success = true;
    } catch (Exception e) {
      DMLog.e("AudioRecordManager", "startRecord: " + e.getMessage());
      e.printStackTrace();
    }
    return success;
  }

  public byte[] stopRecord() {
    DMLog.i("AudioRecordManager", "stopRecord");
    // Returns null unless the handler thread has already set status to 1, so a stop sent before
    // the start message runs gets nothing.
    if (status != 1) {
      return null;
    }
    // Pending reads are cancelled before the buffer is copied, so no more queued reads are added
    // after this point.
    handler.removeMessages(MSG_BG_DO_RECORD);
    byte[] data = null;
    if (audioBuffer != null) {
      data = audioBuffer.toByteArray();

      // The arguments are the data length, data + 36 (44-byte header minus 8 for the RIFF size),
      // 16000 Hz, one channel and 16000 * 1 * 2 = 32000 bytes/s. For example, 6400 data bytes give
      // a RIFF size of 6436 and a 6444-byte array.
      byte[] header = buildWavHeader(data.length,
          data.length + 36, SAMPLE_RATE_INHZ, 1, 32000);
      ByteBuffer buffer = ByteBuffer.allocate(header.length + data.length);
      buffer.put(header, 0, header.length);
      ((Buffer) buffer).position(header.length);
      buffer.put(data, 0, data.length);
      data = buffer.array();
    }
    // The recorder is stopped on the handler thread after the copy, returning status to 2 so a
    // later startRecord reuses the thread without re-init.
    handler.sendEmptyMessage(MSG_BG_STOP_RECORD);
    return data;
  }

  public void releaseRecord() {
    DMLog.i("AudioRecordManager", "releaseRecord");
    // There is nothing to free before init. The actual release runs on the handler thread, which
    // resets status to 0 and then ends.
    if (status == 0) {
      return;
    }
    handler.sendEmptyMessage(MSG_BG_RELEASE_RECORD);
  }

  protected void initRecord() throws Exception {
    DMLog.i("AudioRecordManager", "doInitRecord");
    if (status != 0) {
      return;
    }
    // An existing recorder is reused; a new one is built only when none exists.
    if (audioRecord == null) {
      audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
          SAMPLE_RATE_INHZ, CHANNEL, ENCODING, BUFFER_SIZE);
    }
    // A recorder that fails to initialize is released and throws here, leaving status at 0, so a
    // later startRecord builds a new one.
    if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
      audioRecord.release();
      audioRecord = null;
      throw new Exception("Audio Record UNINITIALIZED");
    }

    if (audioBuffer == null) {
      audioBuffer = new ByteArrayOutputStream();
    }
    // Status 2 is the only state in which the start message begins recording, since it rejects 0
    // and 1.
    status = 2; // init
    DMLog.i("AudioRecordManager", "doInitRecord: mAudioStatus = [" + status + "]");
    // Each successful init starts a new HandlerThread; release quits it, so the next init needs a
    // fresh one.
    handlerThread = new HandlerThread("AudioHandleThread");
    handlerThread.start();
    handler = new Handler(handlerThread.getLooper()) {
      @Override
      public void handleMessage(Message msg) {
        DMLog.i("AudioRecordManager", "mAudioRecordHandler: msg = [" + msg + "]");
        switch (msg.what) {
          case MSG_BG_START_RECORD:
            if (status == 1 || status == 0) {
              return;
            }
            try {
              // Clearing the buffer makes each recording start empty, without data from an earlier
              // take.
              audioBuffer.reset();
              audioRecord.startRecording();
              status = 1; // recording
              DMLog.i("AudioRecordManager",
                  "mAudioRecordHandler: mAudioStatus = [" + status + "]");
              // The first read runs 200 ms after start, and each read then schedules the next.
              handler.sendEmptyMessageDelayed(MSG_BG_DO_RECORD, 200);
            } catch (Exception e) {
              DMLog.e("AudioRecordManager",
                  "mAudioRecordHandler.MSG_BG_START_RECORD: " + e.getMessage());
              e.printStackTrace();
            }
            break;
          case MSG_BG_STOP_RECORD:
            if (status != 1) {
              return;
            }
            // The stop call is made only for an initialized recorder, but status returns to 2
            // either way.
            if (audioRecord != null
                && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
              audioRecord.stop();
            }
            status = 2;
            DMLog.i("AudioRecordManager",
                "mAudioRecordHandler: mAudioStatus = [" + status + "]");
            break;

          case MSG_BG_DO_RECORD:
            if (status != 1) {
              return;
            }

            if (audioRecord != null
                && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
              byte[] sampleBuffer = new byte[BUFFER_SIZE];
              int readSize = audioRecord.read(sampleBuffer, 0, sampleBuffer.length);
              // Error codes (negative) and empty reads from read() are skipped, so only captured
              // bytes are appended.
              if (audioBuffer != null && readSize > 0) {
                audioBuffer.write(sampleBuffer, 0, readSize);
              }
            }
            // The read reschedules itself every 200 ms while status is 1; stopRecord removes the
            // pending one.
            handler.sendEmptyMessageDelayed(MSG_BG_DO_RECORD, 200);
            break;

          case MSG_BG_RELEASE_RECORD:
            if (status == 0) {
              return;
            }

            // Only an initialized recorder is stopped, released and cleared here.
            if (audioRecord != null
                && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
              audioRecord.stop();
              audioRecord.release();
              audioRecord = null;
            }

            if (audioBuffer != null) {
              try {
                audioBuffer.close();
              } catch (Exception e) {
                DMLog.e("AudioRecordManager",
                    "mAudioRecordHandler.MSG_BG_RELEASE_RECORD: " + e.getMessage());
              }
              audioBuffer = null;
            }
            // quitSafely ends the thread after messages already due; status returns to 0, so the
            // next startRecord builds a new recorder and thread.
            getLooper().quitSafely();
            status = 0;
            DMLog.i("AudioRecordManager",
                "mAudioRecordHandler: mAudioStatus = [" + status + "]");
            break;
        }
      }
    };
  }

  /**
   * Builds a 44-byte PCM WAV header with sizes and rates written little-endian. The fmt size 16,
   * format 1, block align 2 and 16 bits are fixed, which fits mono 16-bit data only.
   */
  private byte[] buildWavHeader(long totalAudioLen, long totalDataLen,
      long longSampleRate, int channels, long byteRate) {

    return new byte[]{
        'R', 'I', 'F', 'F',
        (byte) (totalDataLen & 0xff),
        (byte) ((totalDataLen >> 8) & 0xff),
        (byte) ((totalDataLen >> 16) & 0xff),
        (byte) ((totalDataLen >> 24) & 0xff),
        'W', 'A', 'V', 'E',
        'f', 'm', 't', ' ',
        16, 0, 0, 0,
        1, 0,
        (byte) channels, 0,
        (byte) (longSampleRate & 0xff),
        (byte) ((longSampleRate >> 8) & 0xff),
        (byte) ((longSampleRate >> 16) & 0xff),
        (byte) ((longSampleRate >> 24) & 0xff),
        (byte) (byteRate & 0xff),
        (byte) ((byteRate >> 8) & 0xff),
        (byte) ((byteRate >> 16) & 0xff),
        (byte) ((byteRate >> 24) & 0xff),
        2, 0,
        16, 0,
        'd', 'a', 't', 'a',
        (byte) (totalAudioLen & 0xff),
        (byte) ((totalAudioLen >> 8) & 0xff),
        (byte) ((totalAudioLen >> 16) & 0xff),
        (byte) ((totalAudioLen >> 24) & 0xff)
    };
  }

  // 后台录音线程的消息类型
  private static final int MSG_BG_START_RECORD = 2;
  /**
   * These message codes are consumed by the handler built in initRecord.
   */
  private static final int MSG_BG_STOP_RECORD = 3;
  private static final int MSG_BG_DO_RECORD = 4;
  private static final int MSG_BG_RELEASE_RECORD = 5;

  private static class InstanceHolder {

    private static final AudioRecordManager INSTANCE = new AudioRecordManager();
  }
}
