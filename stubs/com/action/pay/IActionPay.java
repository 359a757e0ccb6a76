// Stand-in for com.action.pay.IActionPay (the app's private billing library): the only member the app uses is
// onDestroy(), on a field that is never assigned; no payment is ever started, so nothing reports "paid".
package com.action.pay;

public interface IActionPay {
    void onDestroy();
}
