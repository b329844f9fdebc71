/*
 * Shows a full-screen layout without a title bar for two seconds, then finishes with a custom exit
 * animation; a back press or a call to back ends it the same way at once.
 */
package com.example.gong.ldxfzd.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.gong.news.R;

public class SwitchModeActivity extends AppCompatActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// requestWindowFeature must be called before setContentView adds content, or the window
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_switch_mode);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The Handler posts to the main thread's looper, so back runs on the UI thread after 2000
		// ms.
		new Handler().postDelayed(new Runnable()
		{

			public void run()
			{
				back(null);
			}
		}, 2000);
	}

	public void back(View v)
	{
		this.finish();
		// overridePendingTransition comes right after finish so it applies to this exit; any
		// exception from it is swallowed so closing still goes ahead.
		try
		{
			overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void onBackPressed()
	{
		back(null);
	}

}
