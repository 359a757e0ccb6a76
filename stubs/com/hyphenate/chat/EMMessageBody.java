// Stand-in for Hyphenate IM (com.hyphenate.chat) EMMessageBody: the content part of an EMMessage.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
