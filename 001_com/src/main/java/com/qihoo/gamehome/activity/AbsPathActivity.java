/*
 * Tracks a navigation path through screens. On create and on new intent the incoming step extra is
 * split on underscores into segments; getStepPath rejoins them and appends this page's
 * exitHighQuality name, and every startActivity or startActivityForResult call stamps that path
 * onto the outgoing intent. onResume reports the page name with a flag that is true only on the
 * first resume.
 */
package com.qihoo.gamehome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.gamehome.supports.report.ReportStub;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsPathActivity extends HightQualityActivity {
	private List pathSegments = null;
	private boolean firstResume = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initStepPath();
	}
	@Override
	protected void onResume() {
		super.onResume();
		ReportStub.onPageResume(this, exitHighQuality(), firstResume);
		firstResume = false;
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		initStepPath();
	}
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		appendStepExtra(intent);
		super.startActivityForResult(intent, requestCode);
	}
	@Override
	public void startActivity(Intent intent) {
		appendStepExtra(intent);
		super.startActivity(intent);
	}
	private void appendStepExtra(Intent intent){
		if(intent == null) return;
		boolean useCustomPath = intent.getBooleanExtra("use_custom_path", false);
		// Callers opt out with use_custom_path plus their own step; an empty custom step still
		// falls back to this page's path.
		if(!useCustomPath){//如果是不使用自定义path，则添加当前path作extra值
			intent.putExtra("step", getStepPath());
		}else{
			String inputPath = intent.getStringExtra("step");
			if(TextUtils.isEmpty(inputPath)){//自定义path如果为空则添加当前activity的path
				intent.putExtra("step", getStepPath());
			}
		}

	}

	private List onSubjectSelected(String path, String srpChar) {
		List paths = new ArrayList();
		if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(srpChar)) {
			// split takes a regular expression; with '_' a step of home_list gives [home, list],
			// and trailing empty pieces are dropped. A null or empty path yields an empty list.
			String[] segments = path.split(srpChar);
			if (segments.length != 0) {
				for (int i = 0; i < segments.length; ++i)
					paths.add(segments[i]);

			}
		}
		return paths;
	}

	private void initStepPath() {
		Intent intent = getIntent();
		if (pathSegments != null) {
			pathSegments.clear();
		}
		pathSegments = onSubjectSelected(intent.getStringExtra("step"), "_");
	}

	public String getStepPath() {
		if (pathSegments == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		for (String segment : (List<String>)pathSegments) {
			builder.append(segment).append("_");
		}
		// With segments [home, list] and page name detail this returns home_list_detail; with no
		// segments it returns just the page name. Before onCreate it returns null.
		return builder.append(exitHighQuality()).toString();
	}
	
	public abstract String exitHighQuality();
}
