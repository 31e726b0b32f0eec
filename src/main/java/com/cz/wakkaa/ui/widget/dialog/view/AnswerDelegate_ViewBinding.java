/*
 * Connects AnswerDelegate's six view fields to the views with the matching ids under a given root
 * view, and clears them again on unbind. The constructor fills every field. The unbind method
 * drops its target reference and nulls the same fields, so each binding can be released only once.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cz.wakkaa.R;

public class AnswerDelegate_ViewBinding implements Unbinder {
  private AnswerDelegate target;

  @UiThread
  public AnswerDelegate_ViewBinding(AnswerDelegate target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view is of another type; the
    // quoted field name is used in that failure message.
    target.onlyQText = Utils.findRequiredViewAsType(source, R.id.answer_only_question, "field 'onlyQText'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.answer_title, "field 'titleText'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.answer_bottom_ll, "field 'bottomLayout'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.answer_srl, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.answer_rv, "field 'recyclerView'", RecyclerView.class);
    target.answerEdit = Utils.findRequiredViewAsType(source, R.id.answer_edit, "field 'answerEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerDelegate target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.onlyQText = null;
    target.titleText = null;
    target.bottomLayout = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.answerEdit = null;
  }
}
