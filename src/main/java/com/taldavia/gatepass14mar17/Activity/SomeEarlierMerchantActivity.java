/*
 * Activity that only runs the base onCreate; it sets no layout and no state.
 */
package com.taldavia.gatepass14mar17.Activity;

import android.app.Activity;
import android.os.Bundle;

public class SomeEarlierMerchantActivity extends Activity{
   

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
      
    }
}
