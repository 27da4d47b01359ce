/*
 * Maps setting-key strings to built-in default values for speech recognition, such as language,
 * audio format, sample rate, server VAD silence settings, audio compression and the recorder
 * choice. Every value is returned as a string, so callers must parse flags and numbers themselves.
 */
package com.altemex.cloud.speech.param;

/**
 * 语音识别参数
 */
public class ASR_DEFAULT {

      /**
       * These constants are private, so outside code can read them only through getDefault.
       */
      private static final String DEFAULT_SERVER = "wss://asr-server.example/v1/asr";
      private static final String DEFAULT_DOMAIN = "general";
      private static final String DEFAULT_LANG = "cn";
      private static final String DEFAULT_FORMAT = "pcm";
      private static final String DEFAULT_SAMPLE_RATE = "16k";
      private static final String DEFAULT_NEAR = "true";
      private static final String DEFAULT_PUNCTUATION = "false";
      private static final String DEFAULT_VARIABLE = "true";
      private static final String DEFAULT_NUM_CONVERT = "true";
      private static final String DEFAULT_USER_ID = "userid-001";
      private static final String DEFAULT_SERVER_VAD = "true";
      private static final String DEFAULT_VAD_START_SILENCE = "2000";
      private static final String DEFAULT_VAD_END_SILENCE = "500";
      private static final String DEFAULT_AUDIO_COMPRESS = "true";
      private static final String DEFAULT_INNER_RECORDER = "true";

      private static final String DEFAULT_UNKNOWN_KEY = "";
      private static final String DEFAULT_EMPTY_B = "";

      /**
       * Keys must match a case label exactly, including letter case; any other key falls through
       * to DEFAULT_UNKNOWN_KEY. A null key throws NullPointerException, because a Java switch on a
       * String calls hashCode on it.
       */
      public static String getDefault(String key) {
            switch (key) {
                  case "asr_domain_key":
                        return DEFAULT_DOMAIN;
                  case "asr_lang_key":
                        return DEFAULT_LANG;
                  case "asr_format_key":
                        return DEFAULT_FORMAT;
                  case "asr_sample_key":
                        return DEFAULT_SAMPLE_RATE;
                  case "asr_near_key":
                        return DEFAULT_NEAR;
                  case "asr_punctuation_key":
                        return DEFAULT_PUNCTUATION;
                  case "asr_variable_key":
                        return DEFAULT_VARIABLE;
                  case "asr_num_convert_key":
                        return DEFAULT_NUM_CONVERT;
                  case "asr_user_id_key":
                        return DEFAULT_USER_ID;
                  case "asr_server_vad_key":
                        return DEFAULT_SERVER_VAD;
                  case "asr_vad_start_silence_key":
                        return DEFAULT_VAD_START_SILENCE;
                  case "asr_vad_end_silence_key":
                        return DEFAULT_VAD_END_SILENCE;
                  case "asr_audio_compress_key":
                        return DEFAULT_AUDIO_COMPRESS;
                  case "asr_inner_recorder_key":
                        return DEFAULT_INNER_RECORDER;
                  case "asr_server_key":
                        return DEFAULT_SERVER;
                  default:
                        return DEFAULT_UNKNOWN_KEY;
            }
      }
}
