package com.bravirel.loans.widgets;

import android.view.View;

import com.bravirel.app.common.dialog.NormalDialog;

final class PluginDialogManager$1
  implements View.OnClickListener
{
  NormalDialog dialog;

  @Override
  public void onClick(View paramView)
  {
    // The dialog field must be assigned before the first click.
    this.dialog.dismiss();
  }
}
