/*
 * Adds a banner ad to the activity's container with id iklan when constructed, and a static toggle
 * hides or shows that container; both need the activity's content view to already hold it.
 */
package myads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.calrobex.kbbi.R;

public class AdsHelper {
	
	Activity act;
	
	public AdsHelper(Activity actIn) {
		this.act=actIn;
		setAds();
	}
	
	private void setAds(){
		LinearLayout iklan= act.findViewById(R.id.iklan);
		AdView myads1=new AdView(this.act);
		myads1.setAdSize(AdSize.BANNER);
		myads1.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest.Builder adRequest=new AdRequest.Builder();
		iklan.addView(myads1);
		myads1.loadAd(adRequest.build());	
	}
	
	public static void adsGone(Activity _act,Boolean makeit_gone){
		try{
			View adsview=_act.findViewById(R.id.iklan);
			// A null flag fails on unboxing and, like a missing view, is swallowed by the catch,
			// leaving visibility unchanged.
			if (makeit_gone){
				adsview.setVisibility(View.GONE);
			}else{
				adsview.setVisibility(View.VISIBLE);
			}
		}catch(Exception ex){
			
		}
	}

}
