/*
 * Hands off a recorded voice file path and its length.
 */
package com.talrivan.action.interfaces;

public interface VoiceSend {
    void sendVoiceMessage(String voicePath, int voiceTimeLength);
}
