/*
 * Lets an activity ask for runtime permissions and receive one combined yes or no.
 * mayRequestPermission checks each permission and asks only for those not yet granted. The
 * system's answer comes back through onRequestPermissionsResult, which folds it into
 * requestPermissionResult for subclasses to override.
 */
package com.garrador.client.base;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请的基类
 */
public class CheckPermissionsActivity extends BaseActivity {

    private static final int PERMISSION_REQUEST_CODE = 0;

    //全部已授权返回true，否则申请未授权的权限并返回false
    public boolean mayRequestPermission(String[] perms) {
        List<String> needs = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                needs.add(perm);
            }
        }
        if (needs.isEmpty()) {
            return true;
        }
        // Asks only for the missing permissions. The answer arrives later through the callback, so
        // a false return means "not yet granted", not "refused".
        ActivityCompat.requestPermissions(this, needs.toArray(new String[needs.size()]), PERMISSION_REQUEST_CODE);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // The result is true only if no entry is denied; an empty grantResults array leaves it
            // true.
            boolean allow = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allow = false;
                }
            }
            requestPermissionResult(allow);
        }
    }

    //子类重写以处理申请结果
    public void requestPermissionResult(boolean allowPermission) {
    }
}
