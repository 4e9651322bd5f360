/*
 * Applies one page of continuous-play results to its activity. The loading state is hidden and the
 * tip flag is stored as the activity's loading flag. A slot in state 2 that carries data shows the
 * deleted-topic message. Otherwise a successful list page is appended to the play view and
 * pageIndex advances by its size; anything else shows a load failure.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.userprofile.ResultListener;
import com.qihoo.gamehome.model.TaskSlot;

import java.util.List;

class ContinuePlayDataCallback implements ResultListener {
  final ContinousPlayActivity activity;

  ContinuePlayDataCallback(ContinousPlayActivity activity) {
    this.activity = activity;
  }

  public void applyResult(TaskSlot slot, boolean tip) {
    activity.showContent();
    activity.loading = tip;
    if (slot.data != null && 2 == slot.state) {
      activity.showNetworkError();
      activity.setNoDataTips(activity.getString(R.string.topic_has_been_deleted));
    } else {
      if (slot.code == 0 && slot.data != null) {
        // A more value of 1 tells the play view that further pages exist.
        activity.playView.setData((List) slot.data, (1 == slot.more));
        // The first non-empty page adds the replay button once. pageIndex counts items, so after a
        // first page of 10 it is 10.
        if (activity.pageIndex == 0 && ((List) slot.data).size() > 0) {
          activity.reload();
        }
        activity.pageIndex += ((List) slot.data).size();
      } else {
        activity.playView.showLoadFailed();
      }
    }
  }

  @Override
  public void onResult(Object object, boolean more) {
    // The result object must be a TaskSlot, or this cast throws.
    applyResult((TaskSlot) object, more);
  }
}
