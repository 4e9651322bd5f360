/*
 * Expandable action strip for a game item, made of five text cells. Cell 0 is always the launch
 * action, and bindItem fills cells 1 to 4 in a fixed order from the item's data, then hides any
 * cells left over. The rank cell's icon is drawn at bind time by painting the rank text onto a
 * background bitmap, once for the pressed state and once for the normal state. Background bitmaps
 * are decoded once per resource id into a static map shared by every instance, and each click
 * listener is a field bound to this menu.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.adapter.GameItemActionListener;
import com.qihoo.gamehome.provider.game.db.ItemInfo;
import com.qihoo.gamehome.utils.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

public class GameItemExpandMenu extends LinearLayout {

  /**
   * The cells use this package's own TextView type and are found in onFinishInflate, so bindItem
   * must not run before inflation.
   */
  private TextView[] menuItems;
  ItemInfo itemInfo;
  private boolean bbsEnabled = true;
  /**
   * Raw map from Integer resource id to decoded Bitmap. Being static, it is shared by every menu.
   */
  private static Map bitmapCache;

  public GameItemExpandMenu(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public GameItemExpandMenu(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    initMenu();
  }

    private void initMenu() {
        menuItems = new TextView[5];

        menuItems[0] = (TextView) findViewById(R.id.menu1);
        menuItems[1] = (TextView) findViewById(R.id.menu2);
        menuItems[2] = (TextView) findViewById(R.id.menu3);
        menuItems[3] = (TextView) findViewById(R.id.menu4);
        menuItems[4] = (TextView) findViewById(R.id.menu5);

        menuItems[0].setOnClickListener(new ExpandMenuViewClickListener(this));
        menuItems[0].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_list_item_menu_launch, 0, 0);
        // Only cell 0 is set up here; cells 1 to 4 get their icon, text and listener on each
        // bindItem.
        menuItems[0].setTextOptimized(R.string.play_list_item_expand_menu_launch);
    }

  GameItemActionListener callback;

  public void setCallback(GameItemActionListener callback) {
    this.callback = callback;
  }

  private void setMenuItem(int index, int drawable, int text, OnClickListener listener) {
    TextView menuItem = menuItems[index];
    menuItem.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
    menuItem.setTextOptimized(text);
    menuItem.setVisibility(View.VISIBLE);
    menuItem.setOnClickListener(listener);
  }

  private void setMenuItemWithDrawable(int index, Drawable drawable, int text, OnClickListener listener) {
    TextView menuItem = menuItems[index];
    menuItem.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    menuItem.setTextOptimized(text);
    menuItem.setVisibility(View.VISIBLE);
    menuItem.setOnClickListener(listener);
  }

  private void hideMenuItem(int index) {
    TextView menuItem = menuItems[index];
    // INVISIBLE keeps the cell's space, so the filled cells stay in their slots instead of
    // shifting.
    menuItem.setVisibility(View.INVISIBLE);
  }

  /**
   * Created once per instance at construction and reused on every bind; each one holds this menu.
   */
  OnClickListener detailListener = new ExpandMenuFirstClickListener(this);
  OnClickListener commentListener = new ExpandMenuSecondClickListener(this);
  OnClickListener rankListener = new ExpandMenuThirdClickListener(this);
  OnClickListener guideListener = new ExpandMenuFourthClickListener(this);
  OnClickListener bbsListener = new ExpandMenuFifthClickListener(this);

  public void bindItem(ItemInfo itemInfo, boolean isExtendingPromoted) {
    this.itemInfo = itemInfo;
    // A null item is stored, but the cells keep whatever the previous bind showed.
    if (this.itemInfo == null) {
      return;
    }

    // Each later item goes to cell 1 + offset. Detail and comment fill cells 1 and 2 and raise
    // offset by two, so a following rank lands in cell 3.
    int offset = 0; // the first item is launch
    final boolean hasDetail = !TextUtils.isEmpty(this.itemInfo.softId);
    // An empty or null softId leaves out detail and comment, so the next entry takes cell 1.
    if (hasDetail) {
      int index = 1;
      int drawable = R.drawable.play_list_item_menu_detail;
      int text = R.string.play_list_item_expand_menu_intro;
      setMenuItem(index, drawable, text, detailListener);

      index = 2;
      drawable = R.drawable.play_list_item_menu_comment;
      text = R.string.play_list_item_expand_menu_comment;

      setMenuItem(index, drawable, text, commentListener);

      offset += 2;
    }

    boolean isPromoted = this.itemInfo.isPromoted;
    if (isPromoted) {
      int index = 1 + offset;
      int text = R.string.play_list_item_expand_menu_rank;
      String rank;
      // Without extension the rank is always "?". With extension, a positive sortMode such as 5 is
      // shown as "5".
      if (!isExtendingPromoted) {
        rank = "?";
      } else if (this.itemInfo.sortMode > 0) {
        rank = String.valueOf(this.itemInfo.sortMode);
      } else {
        // a value of -256 is shown as "?", any other non-positive value as "1"
        if (this.itemInfo.sortMode == -256) {
          rank = "?";
        } else {
          rank = "1";
        }
      }

      Drawable drawable = createRankDrawable(rank);

      setMenuItemWithDrawable(index, drawable, text, rankListener);
      offset++;
    }

    final boolean hasGuide = !TextUtils.isEmpty(this.itemInfo.guideUrl);
    if (hasGuide) {
      int index = 1 + offset;
      int drawable = R.drawable.play_list_item_menu_guide;
      int text = R.string.play_list_item_expand_menu_guide;
      setMenuItem(index, drawable, text, guideListener);
      offset++;
    }

    // An offset above 3 can only be 4 (2 + 1 + 1). Cells 1 to 4 are then all taken, so no bbs cell
    // fits and nothing is left to hide.
    if (offset > 3) return;// no need to display more

    // Even with a non-empty bbsUrl, this cell is added only while bbsEnabled is true.
    if (bbsEnabled) {
      final boolean hasBbs = !TextUtils.isEmpty(this.itemInfo.bbsUrl);
      if (hasBbs) {
        int position = 1 + offset;
        int drawable = R.drawable.play_list_item_menu_bbs;
        int text = R.string.play_list_item_expand_menu_bbs;
        setMenuItem(position, drawable, text, bbsListener);
        offset++;
      }
    }

    // then check is there any menu item need to hide
    for (int index = 1 + offset, count = menuItems.length; index < count; index++) {
      hideMenuItem(index);
    }
  }

  private Drawable createRankDrawable(String rank) {
    StateListDrawable drawable = new StateListDrawable();
    Drawable bitmapPressed = createRankIcon(rank, R.drawable.play_list_item_menu_rank_pressed);

    // The pressed state is added first because a StateListDrawable uses the first state set that
    // matches, and the empty set added next matches every state.
    drawable.addState(new int[] { android.R.attr.state_pressed }, bitmapPressed);
    Drawable bitmapNormal = createRankIcon(rank, R.drawable.play_list_item_menu_rank_normal);
    drawable.addState(new int[] { }, bitmapNormal);
    return drawable;
  }

  private Drawable createRankIcon(String rank, int bg) {
      Bitmap result;
      Context context = getContext();

      // Half of 28 dp is the x position for the centred text; 12.6 dp is the text baseline.
      int width = BitmapUtils.dpToPx(context, 28.0F) / 2;

      Bitmap bitmap = loadBitmap(bg);
      // Drawing into a fresh ARGB_8888 copy leaves the cached background bitmap unchanged, since
      // every instance and bind shares it.
      result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas();
      canvas.setBitmap(result);
      canvas.drawBitmap(bitmap, 0, 0, null);
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(mContext.getResources().getColor(R.color.play_item_expand_menu_icon_color));
      paint.setTextAlign(Paint.Align.CENTER);
      int textSize = BitmapUtils.dpToPx(context, 10.0F);
      paint.setTextSize(textSize);
      canvas.drawText(rank, width, BitmapUtils.dpToPx(context, 12.6f), paint);
    return new BitmapDrawable(context.getResources(), result);
  }

  private Bitmap loadBitmap(int bg) {
    Bitmap bitmap = null;
      // The first call creates the map and skips the lookup; later calls look up by the autoboxed
      // resource id.
      if (bitmapCache == null) {
        bitmapCache = new HashMap();
      } else {
        bitmap = (Bitmap) bitmapCache.get(bg);
      }

    // A failed decode stores null, so the next call for that id decodes again.
    if (bitmap == null) {
      bitmap = BitmapFactory.decodeResource(getContext().getResources(), bg);
      bitmapCache.put(bg, bitmap);
    }
    return bitmap;
  }
}
