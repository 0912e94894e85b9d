/*
 * Connects MineAuthenActivity's four view fields to views found by id and sends taps on img and
 * sure to its onClick; unbind reverses this. Both click views are kept so that their listeners can
 * be removed later.
 */
package com.lanvalor.sdguanganntocctmsdriver.Authen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvalor.sdguanganntocctmsdriver.R;

public class MineAuthenActivity_ViewBinding implements Unbinder {
  private MineAuthenActivity target;

  private View imgClickView;
  private View sureClickView;

  @UiThread
  public MineAuthenActivity_ViewBinding(MineAuthenActivity target) {
    // With no source view given, lookups run in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineAuthenActivity_ViewBinding(final MineAuthenActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.img, "field 'img' and method 'onClick'");
    target.img = Utils.castView(view, R.id.img, "field 'img'", ImageView.class);
    imgClickView = view;
    // DebouncingOnClickListener ignores a second tap that arrives before the first is handled, so
    // rapid taps do not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtShili = Utils.findRequiredViewAsType(source, R.id.txt_shili, "field 'txtShili'", TextView.class);
    target.tvBian = Utils.findRequiredViewAsType(source, R.id.tv_bian, "field 'tvBian'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", LinearLayout.class);
    sureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineAuthenActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.txtShili = null;
    target.tvBian = null;
    target.sure = null;

    // Listeners are removed so the views no longer refer to the activity.
    imgClickView.setOnClickListener(null);
    imgClickView = null;
    sureClickView.setOnClickListener(null);
    sureClickView = null;
  }
}
