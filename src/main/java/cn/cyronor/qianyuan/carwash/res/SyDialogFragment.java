/*
 * Empty subclass of the support library AppCompatDialogFragment that adds no behavior of its own.
 */
package cn.cyronor.qianyuan.carwash.res;

import android.support.v7.app.AppCompatDialogFragment;

public class SyDialogFragment extends AppCompatDialogFragment {
}
