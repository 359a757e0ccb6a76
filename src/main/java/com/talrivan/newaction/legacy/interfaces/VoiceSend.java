package com.talrivan.newaction.legacy.interfaces;

/**
 * To a conversation send a voice message
 */
public interface VoiceSend {
    void sendVoiceMessage(String path, int length);
}
