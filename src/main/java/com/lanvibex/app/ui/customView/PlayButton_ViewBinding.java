/*
 * Connects a PlayButton to its play_button child: the constructor finds the child, stores it in
 * target.playButton and makes its clicks call target.onViewClicked. unbind undoes all three and
 * may run only once.
 */
package com.lanvibex.app.ui.customView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvibex.app.R;

public class PlayButton_ViewBinding implements Unbinder {
  private PlayButton target;

  private View playButtonView;

  @UiThread
  public PlayButton_ViewBinding(PlayButton target) {
    // A PlayButton is itself the view to search, so it is passed as both target and source.
    this(target, target);
  }

  @UiThread
  public PlayButton_ViewBinding(final PlayButton target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.play_button, "field 'playButton' and method 'onViewClicked'");
    target.playButton = Utils.castView(view, R.id.play_button, "field 'playButton'", ImageView.class);
    playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayButton target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playButton = null;

    // Removing the listener drops the anonymous listener's hold on the old target.
    playButtonView.setOnClickListener(null);
    playButtonView = null;
  }
}
