/*
 * Receives the key and display value of the subject the user tapped.
 */
package com.qihoo.gamehome.ui;

public interface SubjectSelectListener {
	public void onSubjectSelected(String keyword, String title);
}
