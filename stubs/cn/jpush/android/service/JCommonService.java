// Stand-in for JPush (cn.jpush.android.service.JCommonService): the service the app's JPushImService extends so the
// push SDK can keep its process alive. There is no push SDK here: a plain, unbound android.app.Service.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
