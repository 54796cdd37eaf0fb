/*
 * A callback with one method that receives the clicked View.
 */
package com.taldavia.gatepass14mar17.others;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View v);
}
