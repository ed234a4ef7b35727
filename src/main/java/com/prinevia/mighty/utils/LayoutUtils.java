/*
 * Finds a descendant view by id, returning it as whatever type the caller expects.
 */
package com.prinevia.mighty.utils;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

public class LayoutUtils {
  public <T extends View> T $(@NonNull View view, @IdRes int id){
    return view.findViewById(id);
  }
}
