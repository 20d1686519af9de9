package zalverio.library.info;

import zalverio.library.config.AdmAdConfig;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * All broadcasts stay inside this process through LocalBroadcastManager; receivers registered with
 * Context.registerReceiver never see them.
 */
public class BroadcastUtil {

    private static short[] encoded = {1563, 1542, 1546, 1548, 1567, 1597, 1547, 1548, 1582, 1553, 1549, 5071, 5074, 5086,
            5080, 5067, 5095, 5067, 5074, 5114, 5061, 5081, 1986, 2015, 2003, 2005, 1990, 2020, 2002, 2005, 2005, 1986,
            1993, 2003, 2022, 1987, 2028, 1986, 2014, 6065, 6060, 6048, 6054, 6069, 6037, 6052, 6052, 6020, 6069, 6071,
            6079, 6069, 6067, 6065, 6042, 6069, 6073, 6065, 9795, 9822, 9810, 9812, 9799, 9829, 9811, 9812, 9812, 9795,
            9800, 9810, 9831, 9794, 9837, 9795, 9823, 3032, 3013, 3017, 3023, 3036, 3068, 3021, 3021, 3053, 3036, 3038,
            3030, 3036, 3034, 3032, 3059, 3036, 3024, 3032};

    public static void registerLocal(BroadcastReceiver receiver, String... actions) {

        if(receiver == null){
            return;
        }

        IntentFilter filter = new IntentFilter();
        // With null or no actions the filter matches nothing, so the receiver is registered but
        // never called.
        if(actions != null && actions.length > 0){
            for(int i=0; i<actions.length; i++){
                filter.addAction(actions[i]);
            }
        }

        try{
            LocalBroadcastManager.getInstance(AdmAdConfig.getInstance().getContext()).registerReceiver(receiver, filter);
        }
        catch (Throwable e){
            e.printStackTrace();
        }
    }


    public static void unregisterLocal(BroadcastReceiver receiver) {

        if(receiver == null){
            return;
        }

        try{
            LocalBroadcastManager.getInstance(AdmAdConfig.getInstance().getContext()).unregisterReceiver(receiver);
        }
        catch (Throwable e){
            e.printStackTrace();
        }
    }


    /**
     * total and progress travel as long extras, taskKey and refer as strings; receivers must read
     * them with the same decoded keys and getLongExtra.
     */
    public static void sendProgressBroadcast(String action, long total, long progress, String taskKey ,String refer){

        try{
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra(decode(0, 11, 1662), total);
            intent.putExtra(decode(11, 22, 5034), progress);
            intent.putExtra(decode(22, 39, 1959), taskKey);
            intent.putExtra(decode(39, 58, 6100), refer);

            LocalBroadcastManager.getInstance(AdmAdConfig.getInstance().getContext()).sendBroadcast(intent);
        }
        catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Delivered the same way as sendProgressBroadcast, but its task-key extra uses a key of a
     * different length from the progress one, so receivers cannot share one key for both.
     */
    public static void sendStateBroadcast(String action, String pkg, String taskKey){

        try{
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra(decode(58, 75, 9766), pkg);
            intent.putExtra(decode(75, 94, 3005), taskKey);

            LocalBroadcastManager.getInstance(AdmAdConfig.getInstance().getContext()).sendBroadcast(intent);
        }
        catch (Throwable e){
            e.printStackTrace();
        }
    }

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }
}
