/* Stand-in for com.xs.SingEngine, the speech evaluation engine of a vendor AAR that is not served here (the called
 * members only). It records nothing and takes whatever credentials it is given: createEngine answers onReady; stop
 * answers onResult with a result in the engine's JSON form for the refText of the start config, every word scored by
 * a fixed rule on its letters, and writes a silent WAV file to the wav path; cancel answers nothing. */
package com.xs;

import android.content.Context;

import com.constraint.CoreProvideTypeEnum;
import com.xs.impl.ResultListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SingEngine {

    public interface AudioErrorCallback {
        void onAudioError(int code);
    }

    private ResultListener listener;
    private JSONObject startCfg;
    private String wavPath;
    private boolean started;

    public static SingEngine newInstance(Context context) {
        return new SingEngine();
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void setAudioErrorCallback(AudioErrorCallback callback) {
    }

    public void setServerType(CoreProvideTypeEnum type) {
    }

    public void setLogEnable(int level) {
    }

    public void setServerTimeout(long seconds) {
    }

    public JSONObject buildInitJson(String appKey, String secretKey) throws JSONException {
        return new JSONObject().put("appKey", appKey).put("secretKey", secretKey);
    }

    public void setNewCfg(JSONObject cfg) {
    }

    public void setOpenVad(boolean open, String resource) {
    }

    public void setFrontVadTime(long millis) {
    }

    public void setBackVadTime(long millis) {
    }

    public void setVadEnable(int enable) {
    }

    public void setNativeZip(String name) {
    }

    public void setEnableContonative(int enable) {
    }

    public void createEngine() {
        listener.onReady();
    }

    public JSONObject buildStartJson(String userId, JSONObject request) throws JSONException {
        return new JSONObject().put("app", new JSONObject().put("userId", userId)).put("request", request);
    }

    public void setStartCfg(JSONObject cfg) {
        startCfg = cfg;
    }

    public void setWavPath(String path) {
        wavPath = path;
    }

    public void start() {
        started = true;
    }

    public void stop() throws JSONException {
        if (!started) return;
        started = false;
        listener.onResult(result());
    }

    public void cancel() {
        started = false;
    }

    public void deleteSafe() {
        started = false;
    }

    /** Each word: 60 + (sum of its letters' places in the alphabet) % 41; overall is the words' mean. */
    static int score(String word) {
        int sum = 0;
        for (char c : word.toLowerCase().toCharArray()) {
            if (c >= 'a' && c <= 'z') sum += c - 'a' + 1;
        }
        return 60 + sum % 41;
    }

    private JSONObject result() throws JSONException {
        JSONObject request = startCfg.getJSONObject("request");
        String refText = request.optString("refText");
        boolean paragraph = request.optString("coreType").contains(".pred.");
        JSONArray details = new JSONArray();
        int total = 0;
        for (String word : refText.trim().split("\\s+")) {
            if (word.isEmpty()) continue;
            int score = score(word);
            details.put(new JSONObject().put(paragraph ? "text" : "char", word).put("score", score));
            total += score;
        }
        int overall = details.length() == 0 ? 0 : total / details.length();
        int wavetime = 1000 * details.length();
        writeSilence(wavetime);
        JSONObject result = new JSONObject().put("overall", overall).put("pron", overall).put("accuracy", overall)
                .put("integrity", 100).put("wavetime", wavetime).put("details", details)
                .put("fluency", paragraph ? overall : new JSONObject().put("overall", overall).put("pause", 0).put("speed", 100));
        return new JSONObject().put("recordId", "stand-in").put("eof", 1).put("refText", refText)
                .put("params", new JSONObject().put("request", request)).put("result", result);
    }

    /** 16 kHz mono 16-bit PCM silence of the given length. */
    private void writeSilence(int millis) {
        if (wavPath == null || wavPath.isEmpty()) return;
        int data = 32 * millis;
        ByteBuffer wav = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(data);
        try (FileOutputStream out = new FileOutputStream(wavPath)) {
            out.write(wav.array());
        } catch (IOException ignored) {
            // no file to play back
        }
    }
}
