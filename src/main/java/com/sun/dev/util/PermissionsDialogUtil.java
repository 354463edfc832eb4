/*
 * Checks Android runtime permissions for numbered permission groups and, where a group is missing,
 * shows a PermissionsTipsDialog that explains why the permissions are needed. Each check reads
 * every permission with checkSelfPermission and returns early if the whole group is granted. It
 * then asks shouldShowRequestPermissionRationale for each member of the group, and a dialog
 * appears only when that answer is not true for all of them. permissionStatus and
 * getPermissionStatus make the same decision but return it instead of showing anything. The one
 * static dialog field is shared by all methods: each new dialog dismisses the previous one, and
 * dismissPermissionDialog closes whatever the field holds.
 */
package com.sun.dev.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sun.dev.dialog.PermissionsTipsDialog;

public class PermissionsDialogUtil {
    /**
     * Holds at most one tracked dialog for the whole class. Each showing method dismisses the old
     * dialog before assigning a new one. The click handlers read this field when tapped, so they
     * act on whatever dialog it holds at that moment.
     */
    public static PermissionsTipsDialog dialog;

    /**
     * Below API 23 (M) permissions are granted at install time, so true is returned without
     * asking. From M on, only READ_EXTERNAL_STORAGE is checked, not write access.
     */
    public static boolean hasGalleryPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Applies the same version rule as the gallery check, to CAMERA alone.
     */
    public static boolean hasCameraPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Shows the purpose dialog for permissionType without reporting anything back. The types are 1
     * location (fine and coarse), 2 camera plus read and write storage, 3 camera, record audio and
     * storage, 4 contacts, and 5 read and write storage. Unlike the two has* methods, it makes no
     * SDK version check.
     */
    public static void isShowPermissionDialogTips(Activity activity, int permissionType) {
        // Each resN is true when that permission is not granted, so !resN means granted. All seven
        // are read whatever the type.
        boolean res1 =
                ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED;
        boolean res2 =
                ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED;
        boolean res3 = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED;
        boolean res4 = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED;
        boolean res5 = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED;
        boolean res6 = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED;
        boolean res7 = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED;
        // Because && binds tighter than ||, each clause pairs one type with its own permissions.
        // For example, type 5 with both storage permissions granted returns here even when the
        // camera is denied.
        if (permissionType == 1
                && !res6 && !res7 ||
                permissionType == 2
                        && !res3 && !res1 && !res2 ||
                permissionType == 5
                        && !res1 && !res2 ||
                permissionType == 3
                        && !res4 && !res3 && !res1 && !res2||
                permissionType == 4
                        && !res5) {
            return;
        } else if ((permissionType == 1
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION))
                ||
                (permissionType == 2
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE))
                ||
                (permissionType == 5
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE))
                ||
                (permissionType == 3
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE))
                ||
                (permissionType == 4
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS))) {
            // Reached when at least one permission of the group is missing but the system says a
            // rationale is due for every member, and nothing is shown then.
            // shouldShowRequestPermissionRationale is false before the first request and after a
            // permanent denial, so the dialog below covers those cases. It also covers groups
            // where the answers differ between members.
            return;
        } else {
            // A type not listed, such as 6, matches no clause above and reaches this branch, so
            // the dialog opens with this empty message.
            String msg = "";
            if (permissionType == 1) {
                msg = "申请位置权限目的：获取当前位置旨在为用户推荐附近的优质商家。";
            } else if (permissionType == 2) {
                msg = "申请相机/相册/存储权限目的：获取相机/相册旨在为用户提供拍摄录制、选择图片、保存视频、读写相册存储等功能。";
            }  else if (permissionType == 3) {
                msg = "申请相机/麦克风/录音/存储权限目的：获取相机/麦克风/录音/存储旨在为用户提供拍摄录制、音频录制、直播等功能。";
            }  else if (permissionType == 5) {
                msg = "申请相册/存储权限目的：获取相册旨在为用户提供选择文件、保存文件、读写相册存储等功能。";
            }  else if (permissionType == 4) {
                msg = "申请通讯录权限目的：获取通讯录旨在为用户提供好友推荐、建立好友关系等功能。";
            }
            // Closes any dialog from an earlier call so that two tips dialogs never stack. The
            // reference is then overwritten.
            if (dialog != null) {
                dialog.dismiss();
            }

            dialog = new PermissionsTipsDialog(activity, msg);
            dialog.setCancelText("不允许");
            dialog.setDialogSubmitText("去开启");
            // The confirm button only closes the dialog. The cancel handler has an empty body, so
            // callers of this overload get no notice of either tap.
            dialog.setOnDialogClickListener(new PermissionsTipsDialog.OnDialogClickListener() {
                @Override
                public void onSureClickListener() {
                    dialog.dismiss();
                }

                @Override
                public void onCancelClickListener() {

                }
            });
            dialog.showDialog();

            return;
        }

    }
    /**
     * Makes the same decision as the overload above, but reports the outcome through the listener.
     * onRefuse is sent when the rationale branch is taken, and onSureClick or onCancelClick after
     * a dialog button. Nothing is reported when the group is already granted. The listener may be
     * null, and every call through it checks for that.
     */
    public static void isShowPermissionDialogTips(Activity activity, int permissionType,PermissionDialogClickListener permissionDialogClickListener) {
        boolean res1 =
                ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED;
        boolean res2 =
                ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED;
        boolean res3 = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED;
        boolean res4 = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED;
        boolean res5 = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED;
        boolean res6 = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED;
        boolean res7 = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED;
        if (permissionType == 1
                && !res6 && !res7 ||
                permissionType == 2
                        && !res3 && !res1 && !res2 ||
                permissionType == 5
                        && !res1 && !res2 ||
                permissionType == 3
                        && !res4 && !res3 && !res1 && !res2||
                permissionType == 4
                        && !res5) {
            return;
        } else if ((permissionType == 1
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION))
                ||
                (permissionType == 2
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE))
                ||
                (permissionType == 5
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE))
                ||
                (permissionType == 3
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE))
                ||
                (permissionType == 4
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS))) {
            // onRefuse fires only on this path, where permissions are missing and a rationale is
            // due for every one of them.
            if(permissionDialogClickListener!=null){
                permissionDialogClickListener.onRefuse();
            }
            return;
        } else {
            // Uses the same messages and the same empty-message fall-through for unlisted types as
            // the overload above.
            String msg = "";
            if (permissionType == 1) {
                msg = "申请位置权限目的：获取当前位置旨在为用户推荐附近的优质商家。";
            } else if (permissionType == 2) {
                msg = "申请相机/相册/存储权限目的：获取相机/相册旨在为用户提供拍摄录制、选择图片、保存视频、读写相册存储等功能。";
            }  else if (permissionType == 3) {
                msg = "申请相机/麦克风/录音/存储权限目的：获取相机/麦克风/录音/存储旨在为用户提供拍摄录制、音频录制、直播等功能。";
            }  else if (permissionType == 5) {
                msg = "申请相册/存储权限目的：获取相册旨在为用户提供选择文件、保存文件、读写相册存储等功能。";
            }  else if (permissionType == 4) {
                msg = "申请通讯录权限目的：获取通讯录旨在为用户提供好友推荐、建立好友关系等功能。";
            }
            // The old dialog is closed before the field is replaced, as in the overload above.
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new PermissionsTipsDialog(activity, msg);
            dialog.setCancelText("不允许");
            dialog.setDialogSubmitText("去开启");
            // 使用内部类设置 Dialog 点击事件
            dialog.setOnDialogClickListener(new PermissionsTipsDialog.OnDialogClickListener() {
                @Override
                public void onSureClickListener() {
                    // Dismissal runs before the callback, so by the time the listener runs the
                    // tips dialog is already closed.
                    dialog.dismiss();
                    if(permissionDialogClickListener!=null){
                        permissionDialogClickListener.onSureClick();
                    }
                }
                @Override
                public void onCancelClickListener() {
                    // Cancel now closes the dialog as well, unlike the callback-free overload, and
                    // then notifies the listener.
                    dialog.dismiss();
                    if(permissionDialogClickListener!=null){
                        permissionDialogClickListener.onCancelClick();
                    }
                }
            });
            // 显示 Dialog
            dialog.showDialog();
            return;
        }

    }
    /**
     * Returns true exactly when the matching isShowPermissionDialogTips call would show its
     * dialog. It returns false when the group is granted or when the rationale branch applies.
     * Types it does not list fall through to true.
     */
    public static boolean permissionStatus(Activity activity, int permissionType) {
        boolean res1 =
                ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED;
        boolean res2 =
                ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED;
        boolean res3 = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED;
        boolean res4 = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED;
        boolean res5 = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED;
        boolean res6 = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED;
        boolean res7 = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED;
        if (permissionType == 1
                && !res6 && !res7 ||
                permissionType == 2
                        && !res3 && !res1 && !res2 ||
                permissionType == 5
                        && !res1 && !res2 ||
                permissionType == 3
                        && !res4 && !res3 && !res1 && !res2||
                permissionType == 4
                        && !res5) {
            // false here means nothing is missing for this group.
            return false;
        } else if ((permissionType == 1
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION))
                ||
                (permissionType == 2
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE))
                ||
                (permissionType == 5
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE))
                ||
                (permissionType == 3
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE))
                ||
                (permissionType == 4
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS))) {
            // Also false: permissions are missing, but a rationale is due for every member, so no
            // tips dialog would be shown.
            return false;
        } else {
            return true;
        }
    }

    // 1: granted; 0: rationale should be shown; 2: otherwise
    public static int getPermissionStatus(Activity activity, int permissionType) {
        // Makes the same checks as permissionStatus but gives a three-way result. Example: type 2
        // with CAMERA denied, storage granted and a rationale due only for CAMERA yields 2. The
        // rationale clause needs all three permissions, and it is false for the granted storage
        // ones.
        boolean res1 =
                ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED;
        boolean res2 = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
        boolean res3 = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED;
        boolean res4 = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED;
        boolean res5 = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED;
        boolean res6 = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED;
        boolean res7 = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED;
        // Type 6, which needs WRITE_EXTERNAL_STORAGE and RECORD_AUDIO, is recognised only in this
        // method. The other checks treat 6 as an unknown type. Type 5 counts as granted with
        // WRITE_EXTERNAL_STORAGE, the one permission its caller (read aloud) asks for.
        if (permissionType == 1
                && !res6 && !res7 ||
                permissionType == 2
                        && !res3 && !res1 && !res2 ||
                permissionType == 5
                        && !res1 ||
             (   permissionType == 3
                        && !res3&&!res4 && !res1 && !res2)||
                permissionType == 4
                        && !res5||
                permissionType==6&&!res1&&!res4
               ) {
            // Returned only when every permission the type's clause names is granted.
            return 1;
        } else if ((permissionType == 1
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION))
                ||
                (permissionType == 2
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE))
                ||
                (permissionType == 5
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE))
                ||
                (permissionType == 3
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE))
                ||
                (permissionType == 4
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)
                        ||permissionType==6
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO))) {
            // Returned when permissions are missing and the rationale clause holds for all members
            // of the group.
            return 0;
        } else {
            // Covers a partial or absent rationale, which includes a first request and a permanent
            // denial. Any type outside 1 to 6 always ends here, because no clause above matches
            // it.
            return 2;
        }
    }
    /**
     * Shows the dialog unconditionally, without checking any permission, with a title and message
     * chosen by type. Types 1, 3 and 4 leave the title empty, and a type not listed leaves both
     * title and message empty. Nothing here opens the system settings screen; any such step has to
     * come from the listener's onSureClick.
     */
    public static void showOpenSystemSetting(Activity activity,int permissionType,PermissionDialogClickListener permissionDialogClickListener) {
        String msg = "";
        String title = "";
        if (permissionType == 1) {
            msg = "暂未打开权限,申请位置权限目的：获取当前位置旨在为用户推荐附近的优质商家。";
        } else if (permissionType == 2) {
            title = "\"示例应用\"想访问你的相机权限";
            msg = "暂未打开权限,申请相机/相册/存储权限目的：获取相机/相册旨在为用户提供拍摄录制、选择图片、保存视频、读写相册存储等功能。";
        }
        else if (permissionType == 3) {
            msg = "暂未打开权限,申请相机/麦克风/录音/存储权限目的：获取相机/麦克风/录音/存储旨在为用户提供拍摄录制、音频录制、直播等功能。";
        }  else if (permissionType == 5) {
            title = "\"示例应用\"想访问你的存储和麦克风权限";
            msg = "示例应用使用“存储、麦克风”权限，用于储存音频文件和语音录入等功能使用，你可以通过“设置-权限管理”进行权限修改";
        } else if (permissionType == 4) {
            msg = "暂未打开权限,申请通讯录权限目的：获取通讯录旨在为用户提供好友推荐、建立好友关系等功能。";
        }
        else if (permissionType == 6) {
            title = "\"示例应用\"想访问你的存储权限";
            msg = "示例应用使用“存储”权限，用于储存相关文件等功能使用，你可以通过“设置-权限管理”进行权限修改";
        }

        // Dismisses the previous dialog before the shared field is replaced, as the tips methods
        // do.
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new PermissionsTipsDialog(activity, msg);
        // The title is set even when it is empty, for the types that define none.
        dialog.setTitleText(title);
        dialog.setCancelText("再想想");
        dialog.setDialogSubmitText("去开启");
        // 使用内部类设置 Dialog 点击事件
        dialog.setOnDialogClickListener(new PermissionsTipsDialog.OnDialogClickListener() {
            // Both buttons dismiss first and then forward to the listener when one is given.
            @Override
            public void onSureClickListener() {
                dialog.dismiss();
                if(permissionDialogClickListener!=null){
                    permissionDialogClickListener.onSureClick();
                }
            }
            @Override
            public void onCancelClickListener() {
                dialog.dismiss();
                if(permissionDialogClickListener!=null){
                    permissionDialogClickListener.onCancelClick();
                }
            }
        });
        // 显示 Dialog
        dialog.showDialog();
    }
    /**
     * Does nothing when no dialog was ever created or the current one is already hidden. The field
     * keeps its reference afterwards.
     */
    public static void dismissPermissionDialog(){
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }
    /**
     * Callbacks for the dialog-showing methods. onSureClick and onCancelClick follow button taps.
     * onRefuse is sent only by the listener-taking isShowPermissionDialogTips, when a rationale is
     * due for the whole group.
     */
    public interface PermissionDialogClickListener {
        void onSureClick();
        void onCancelClick();
        void onRefuse();
    }
}
