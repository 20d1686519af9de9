package zalverio.library.receiver;

import zalverio.library.cache.CacheManager;
import zalverio.library.cache.model.CacheTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * Reacts to system broadcasts by matching their data against the tasks held by CacheManager;
 * intents with any other action are ignored.
 */
public class PackageReceiver extends BroadcastReceiver {

    private static short[] encoded = {25184, 25199, 25189, 25203, 25198, 25192, 25189, 25135, 25192, 25199, 25205, 25188,
            25199, 25205, 25135, 25184, 25186, 25205, 25192, 25198, 25199, 25135, 25169, 25152, 25154, 25162, 25152,
            25158, 25156, 25182, 25152, 25157, 25157, 25156, 25157, 25201, 25214, 25204, 25186, 25215, 25209, 25204,
            25150, 25209, 25214, 25188, 25205, 25214, 25188, 25150, 25201, 25203, 25188, 25209, 25215, 25214, 25150,
            25152, 25169, 25171, 25179, 25169, 25175, 25173, 25167, 25154, 25173, 25181, 25183, 25158, 25173, 25172};

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception is printed and swallowed, so onReceive never throws back to the system.
        try{
            if(intent.getAction() == null || intent.getData() == null)
                return;

            // decode's end index is exclusive, so decode(0, 35, 25089) yields a 35-char action
            // string; the second action uses indices 35 to 72.
            if(decode(0, 35, 25089).equals(intent.getAction()))
            {
                Map<String, CacheTask> state = CacheManager.getInstance().getRecords();
                if(state != null && !state.isEmpty()){
                    String pkgName = intent.getData().getSchemeSpecificPart();
                    // stops at the first task that handles this package
                    for(Map.Entry<String, CacheTask> entry : state.entrySet()){
                        CacheTask task = entry.getValue();
                        if(task != null && task.isControllerFor(pkgName)){
                            task.complete();
                            break;
                        }
                    }
                }
            }
            else if(decode(35, 72, 25104).equals(intent.getAction()))
            {
                String uri=intent.getData().getSchemeSpecificPart();
                // A null scheme-specific part ends the call, since it is compared with task paths
                // below.
                if(uri == null){
                    return;
                }

                Map<String, CacheTask> state = CacheManager.getInstance().getRecords();
                if(state != null && state.size() > 0){
                    for(Map.Entry<String, CacheTask> entry : state.entrySet()){
                        CacheTask task = entry.getValue();
                        if(task != null){
                            int taskState = task.getState();
                            // Only tasks in state 2 or 3 are resumed. Unlike the first branch
                            // there is no break, so every task whose path matches is resumed.
                            if(taskState == 2
                                    || taskState == 3){
                                String path = task.getPath();
                                if(uri.equals(path)){
                                    task.resume();
                                }

                            }
                        }
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Each output char is encoded[start + i] XOR key, with start inclusive and end exclusive, so
     * the result has end - start chars.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }
}
