package com.altemex.cloud;

import com.altemex.cloud.speech.param.ASR_DEFAULT;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Recognition options under the asr_*_key names of ASR_DEFAULT, each starting at its default.
 */
public class AsrParam {

    private static final String[] KEYS = {"asr_domain_key", "asr_lang_key", "asr_format_key",
            "asr_sample_key", "asr_near_key", "asr_punctuation_key", "asr_variable_key",
            "asr_num_convert_key", "asr_user_id_key", "asr_server_vad_key", "asr_vad_start_silence_key",
            "asr_vad_end_silence_key", "asr_audio_compress_key", "asr_inner_recorder_key"};
    private final Map<String, String> options = new LinkedHashMap<>();

    public AsrParam() {
        for (String key : KEYS) {
            options.put(key, ASR_DEFAULT.getDefault(key));
        }
    }

    public void set(String key, String value) {
        options.put(key, value);
    }

    /**
     * The options as one JSON object text.
     */
    public String getParamString() {
        return new JSONObject(options).toString();
    }

    /**
     * The sample rate in Hz from a param string: "16k" is 16000, a plain number is taken as it is.
     */
    static int sampleRate(String paramString) throws Exception {
        String rate = new JSONObject(paramString).getString("asr_sample_key");
        return rate.endsWith("k") ? Integer.parseInt(rate.substring(0, rate.length() - 1)) * 1000
                : Integer.parseInt(rate);
    }
}
