// Stand-in for Hyphenate IM (com.hyphenate.chat) EMTextMessageBody: text content of an EMMessage.
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
