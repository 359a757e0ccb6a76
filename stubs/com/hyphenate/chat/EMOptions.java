// Stand-in for Hyphenate IM (com.hyphenate.chat) EMOptions: the chat options the app sets before the IM client starts.
package com.hyphenate.chat;

public class EMOptions {
    private boolean requireAck = true;
    private boolean requireDeliveryAck = false;
    private boolean acceptInvitationAlways = true;

    /**
     * Stored but never read in this stub, while the SDK acts on it.
     */
    public void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }

    public void setRequireDeliveryAck(boolean requireDeliveryAck) {
        this.requireDeliveryAck = requireDeliveryAck;
    }

    public void setAcceptInvitationAlways(boolean acceptInvitationAlways) {
        this.acceptInvitationAlways = acceptInvitationAlways;
    }

    boolean getRequireDeliveryAck() {
        return requireDeliveryAck;
    }
}
