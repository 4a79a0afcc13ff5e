/*
 * Wires the three views of an EditSavedComputer to its fields by id, and clears them again in
 * unbind. Unbind works once; a second call throws because the target has already been dropped.
 */
package com.garvenor.android.vlcremote_us;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EditSavedComputer_ViewBinding implements Unbinder {
  private EditSavedComputer target;

  public EditSavedComputer_ViewBinding(EditSavedComputer target) {
    // With no explicit root view, lookups run against the activity window's decor view, so
    // setContentView must already have been called.
    this(target, target.getWindow().getDecorView());
  }

  public EditSavedComputer_ViewBinding(EditSavedComputer target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the layout lacks the id or the view
    // there has another type.
    target.editName = Utils.findRequiredViewAsType(source, R.id.EditName, "field 'editName'", EditText.class);
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.EditAddress, "field 'editAddress'", EditText.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", ImageButton.class);
  }

  @Override
  public void unbind() {
    EditSavedComputer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editName = null;
    target.editAddress = null;
    target.btnSave = null;
  }
}
