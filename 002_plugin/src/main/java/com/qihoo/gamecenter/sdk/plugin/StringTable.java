/*
 * Builds a fixed lookup table from StringIds keys to user-facing text once, when the class is
 * initialized, and serves it through getString. The static block fills one shared HashMap with a
 * put per id, and no shown code changes the map afterward, so every later call only reads. A
 * caller passes an id and gets back the stored text, or null if that id was never put. Some values
 * are plain labels, while others are java.util.Formatter-style templates with positional %n$s
 * slots or carry HTML-like tags, so the caller must format or render them before display.
 */
package com.qihoo.gamecenter.sdk.plugin;

import static com.qihoo.gamecenter.sdk.plugin.StringIds.*;

import java.util.HashMap;

/**
 * Holds only static members and cannot be subclassed; all use goes through the static getString.
 */
public final class StringTable {
	/**
	 * The raw HashMap type means the compiler does not check what is put here, so the String cast
	 * in getString works only because every value put below is a String literal. Being static
	 * final, the reference never changes, but the contents could; only the static block writes to
	 * it.
	 */
	private final static HashMap messages;

	static {
		// The map is created before any put. The JVM runs this static block once, on first use of
		// the class, and class-initialization locking makes a thread that calls getString wait
		// until the block has finished, so it sees the whole table.
		messages = new HashMap();
		messages.put(op_success, "\u64cd\u4f5c\u6210\u529f");
		messages.put(go_back, "\u8fd4\u56de");
		// The leading spaces are part of the stored value and reach the screen as written;
		// trimming them would change how the title lines up.
		messages.put(page_title_reg, "  360\u5e10\u53f7\u6ce8\u518c");
		messages.put(page_title_contract, "  360\u7528\u6237\u670d\u52a1\u534f\u8bae");
		messages.put(order_num_achieve_fail, "\u83b7\u53d6\u8ba2\u5355\u53f7\u5931\u8d25");
		messages.put(pay_on_going, "\u6b63\u5728\u652f\u4ed8");
		messages.put(confirm, "\u786e\u5b9a");
		messages.put(confirm_tips, "\u60a8\u786e\u5b9a\u5417\uff1f");
		messages.put(checking_safty_pay_ver, "\u6b63\u5728\u68c0\u6d4b\u5b89\u5168\u652f\u4ed8\u670d\u52a1\u7248\u672c");
		messages.put(install_hint, "\u5b89\u88c5\u63d0\u793a");
		// The two \n escapes put a blank line between the two sentences when the text is shown in
		// a multi-line view; they are ordinary characters in the value.
		messages.put(alipay_install_hint, "\u4e3a\u4fdd\u8bc1\u60a8\u7684\u4ea4\u6613\u5b89\u5168\uff0c\u9700\u8981\u60a8\u5b89\u88c5\u652f\u4ed8\u5b9d\u5b89\u5168\u652f\u4ed8\u670d\u52a1\uff0c\u624d\u80fd\u8fdb\u884c\u4ed8\u6b3e\u3002\n\n\u70b9\u51fb\u786e\u5b9a\uff0c\u7acb\u5373\u5b89\u88c5\u3002");
		messages.put(unionpay_install_hint, "\u83b7\u53d6\u652f\u4ed8\u63a7\u4ef6\u5931\u8d25\uff0c\u8bf7\u5148\u5b89\u88c5\u94f6\u8054\u5b89\u5168\u652f\u4ed8\u63a7\u4ef6~");
		messages.put(cancel, "\u53d6\u6d88");
		messages.put(network_not_connected, "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
		messages.put(loading, "\u52a0\u8f7d\u4e2d\u2026\u2026");
		messages.put(loading_tip, "\u52aa\u529b\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019\u2026\u2026");
		messages.put(loading_error_tips, "\u52a0\u8f7d\u5931\u8d25\u4e86\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
		messages.put(exit_confirm, "\u60a8\u786e\u8ba4\u8981\u9000\u51fa\u767b\u5f55?");
		messages.put(waiting_for_recharge, "\u6b63\u5728\u5904\u7406\u4e2d \uff0c\u8bf7\u7a0d\u5019\u2026\u2026");
		messages.put(retry_for_recharge, "\u5145\u503c\u672a\u6210\u529f\uff0c\u8bf7\u91cd\u8bd5\u2026\u2026");
		messages.put(retry_for_recharge_order, "\u5145\u503c\u672a\u6210\u529f\uff0c\u8bf7\u8fd4\u56de\u6e38\u620f\u91cd\u65b0\u4e0b\u5355");
		messages.put(amount_format_fail, "\u652f\u4ed8\u91d1\u989d\u4e0d\u80fd\u88ab\u6b63\u786e\u683c\u5f0f\u5316\uff01");
		messages.put(amount_wrong, "\u91d1\u989d\u6709\u8bef\uff01");
		messages.put(game, "\u6e38    \u620f\uff1a");
		messages.put(payment_info, "\u652f\u4ed8\u4fe1\u606f");
		messages.put(user_name, "\u7528\u6237\u540d\uff1a");
		messages.put(commodity, "\u5546    \u54c1\uff1a");
		messages.put(warm_hint_by_360, "360\u6e29\u99a8\u63d0\u793a:");
		messages.put(payment_info_confirm, "\u4e3a\u4e86\u4fdd\u8bc1\u8d26\u6237\u5b89\u5168\uff0c\u8bf7\u786e\u8ba4\u652f\u4ed8\u4fe1\u606f");
		messages.put(payment_amount, "\u652f\u4ed8\u91d1\u989d:");
		messages.put(yuan, "\u5143");
		messages.put(pay_by_alipay, "\u652f\u4ed8\u5b9d\u652f\u4ed8");
		messages.put(pay_by_unionpay, "\u94f6\u8054\u652f\u4ed8");
		messages.put(pay_by_credit_card, "\u4fe1\u7528\u5361\u5feb\u6377\u652f\u4ed8");
		messages.put(pay_by_360_coin, "360\u5e01\u652f\u4ed8");
		messages.put(pay_by_recharge_card, "\u5145\u503c\u5361\u652f\u4ed8");
		messages.put(pay_zfb_tips, "\u8bf7\u786e\u8ba4\u652f\u4ed8\u4fe1\u606f\u540e\uff0c\u5230\u652f\u4ed8\u5b9d\u652f\u4ed8");
		messages.put(pay_mobile_card_tips, "\u652f\u6301\u79fb\u52a8\u3001\u8054\u901a\u3001\u7535\u4fe1\u5145\u503c\u5361\uff0c\u5361\u5185\u4f59\u989d\u5c06\u5145\u5165\u60a8\u7684360\u5e10\u53f7\u4e2d");
		messages.put(pay_qihoo_card_tips, "\u5361\u5185\u4f59\u989d\u5c06\u5145\u5165\u60a8\u7684360\u5e10\u53f7\u4e2d");
		messages.put(pay_qihoo_bi_tips, "\u8bf7\u786e\u8ba4\u652f\u4ed8\u4fe1\u606f\u540e\uff0c\u5230\u652f\u4ed8\u4e2d\u5fc3\u652f\u4ed8");
		messages.put(pay_jcard_tips, "\u4e3a\u4e86\u4fdd\u8bc1\u8d26\u6237\u5b89\u5168\uff0c\u8bf7\u786e\u8ba4\u652f\u4ed8\u4fe1\u606f");
		messages.put(going_to_payment_center, "\u6b63\u5728\u524d\u5f80\u652f\u4ed8\u4e2d\u5fc3\uff0c\u8bf7\u7a0d\u5019\u2026\u2026");
		messages.put(other_amount, "\u5176\u4ed6\u91d1\u989d\uff1a");
		messages.put(tap_to_input, "\u70b9\u51fb\u8f93\u5165");
		messages.put(coin, "\u4e2a\u5e01");
		messages.put(min_amount, "\u6700\u5c0f\u91d1\u989d\uff1a");
		messages.put(max_amount, "\u6700\u5927\u91d1\u989d\uff1a");
		messages.put(denomination_tip, "\u9762\u3000\u3000\u989d\uff1a");
		messages.put(card_num, "\u5361\u3000\u3000\u53f7\uff1a");
		messages.put(password, "\u5bc6\u3000\u3000\u7801\uff1a");
		messages.put(reinput_card_num, "\u8bf7\u8f93\u5165\u5361\u53f7");
		messages.put(reinput_card_password, "\u8bf7\u8f93\u5165\u5bc6\u7801");
		messages.put(error_card_num, "\u5361\u53f7\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
		messages.put(error_card_password, "\u5bc6\u7801\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
		messages.put(web_page_error, "\u60a8\u8bbf\u95ee\u7684\u9875\u9762\u597d\u50cf\u51fa\u9519\u4e86\uff01");
		messages.put(restart_then_refresh, "\u91cd\u65b0\u542f\u52a8\u7f51\u7edc\u518d\u5237\u65b0\u8bd5\u8bd5\uff1a");
		messages.put(refresh, "\u5237\u65b0");
		messages.put(turn_off, "\u5173\u95ed");
		messages.put(turn_on, "\u5f00\u542f");
		// %1$s is a positional Formatter slot. getString returns the template unformatted, so
		// String.format(getString(wait_for_wifi_opt), x) is needed to put x in place of the slot;
		// shown as is, the text prints %1$s literally.
		messages.put(wait_for_wifi_opt, "\u6b63\u5728%1$sWifi,\u8bf7\u7a0d\u5019...");
		messages.put(wait_for_data_connect, "\u6b63\u5728%1$s\u6570\u636e\u8fde\u63a5,\u8bf7\u7a0d\u5019...");
		messages.put(flight_mode_forbid_data, "\u98de\u884c\u6a21\u5f0f\u65e0\u6cd5\u64cd\u4f5c\u6570\u636e\u8fde\u63a5...");
		messages.put(recharge_pay, "\u5145\u503c\u652f\u4ed8");
		messages.put(congratulate_pay_succeed, "\u606d\u559c\u60a8\u5df2\u652f\u4ed8\u6210\u529f\uff01");
		messages.put(order_submitted, "\u8ba2\u5355\u5df2\u63d0\u4ea4\uff01");
		messages.put(order_on_handling, "\u7cfb\u7edf\u6b63\u5728\u5904\u7406\u60a8\u7684\u8ba2\u5355\u8bf7\u6c42\uff0c\u8bf7\u7a0d\u540e\u67e5\u770b\u5230\u8d26\u60c5\u51b5\u3002");
		messages.put(order_submitted_tip, "\u7cfb\u7edf\u6b63\u5728\u5904\u7406\u60a8\u7684\u8ba2\u5355\u8bf7\u6c42\uff0c\u5230\u8d26\u65f6\u95f4\u7ea6\u4e3a1-2\u5206\u949f\uff0c\u8bf7\u7a0d\u540e\u5230\u5145\u503c\u8bb0\u5f55\u6216\u5e94\u7528\u4e2d\u67e5\u770b\u5230\u8d26\u60c5\u51b5\u3002");
		messages.put(continue_recharge, "\u7ee7\u7eed\u5145\u503c");
		messages.put(continue_buy, "\u7ee7\u7eed\u8d2d\u4e70");
		messages.put(back_to_game, "\u8fd4\u56de\u6e38\u620f");
		// One slot, filled by position like the templates above: formatting with "5" places 5
		// between the leading and trailing text.
		messages.put(exchange_gold_succeed, "\u60a8\u5df2\u7ecf\u6210\u529f\u5151\u6362\u4e86%1$s\u4e24\u9ec4\u91d1");
		messages.put(account, "\u7528\u6237\uff1a");
		messages.put(purchase, "\u8d2d\u4e70\uff1a");
		messages.put(price_in_yuan, "\u91d1\u989d\uff1a");
		messages.put(order_num, "\u8ba2\u5355\u53f7\uff1a");
		messages.put(recharge_illustration, "\u5145\u503c\u8bf4\u660e");
		messages.put(order_account, "\u8ba2\u5355\u5e10\u53f7\uff1a");
		messages.put(recharge_ammount, "\u5145\u503c\u91d1\u989d\uff1a");
		messages.put(recharge_mode, "\u5145\u503c\u65b9\u5f0f\uff1a");
		messages.put(recharge_record_ammount, "\u91d1\u989d\uff1a");
		messages.put(pay_result, "\u652f\u4ed8\u7ed3\u679c");
		messages.put(pay_succeed, "\u6210\u529f");
		messages.put(pay_fail, "\u672a\u6210\u529f");
		messages.put(pay_fail_info, "\u652f\u4ed8\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5......");
		messages.put(pay_fail_info_order, "\u652f\u4ed8\u5931\u8d25\uff0c\u8bf7\u8fd4\u56de\u6e38\u620f\u91cd\u65b0\u4e0b\u5355");
		messages.put(pay_fail_repeate_order, "\u8ba2\u5355\u5df2\u5931\u6548\uff0c\u8bf7\u8fd4\u56de\u6e38\u620f\u91cd\u65b0\u4e0b\u5355");
		messages.put(pay_cancel, "\u652f\u4ed8\u53d6\u6d88");
		messages.put(no_recharge_record, "\u6682\u65e0\u5145\u503c\u8bb0\u5f55");
		messages.put(product_entry, "\u5546\u54c1\uff1a");
		messages.put(you_has_exchanged, "\u60a8\u5df2\u7ecf\u5151\u6362\u4e86");
		messages.put(recharge_center, "360\u652f\u4ed8");
		messages.put(liang_silver, "\u4e24\u94f6\u5b50");
		messages.put(order_submitted_query_record_later, "\u8ba2\u5355\u5df2\u63d0\u4ea4\uff0c\u8bf7\u7a0d\u540e\u67e5\u8be2\u5145\u503c\u8bb0\u5f55\u7ed3\u679c\uff01");
		messages.put(wrong_custom_amount, "\u81ea\u5b9a\u4e49\u91d1\u989d\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
		messages.put(please_select, "\u8bf7\u9009\u62e9");
		messages.put(face_value, "\u9762\u503c\uff1a");
		messages.put(exchange_from_360_coin, "\u4e2a360\u5e01\u53ef\u5151\u6362");
		messages.put(exchange_from_renminbi, "\u5143\u4eba\u6c11\u5e01\u53ef\u5151\u6362");
		messages.put(recharge_record, "\u5145\u503c\u8bb0\u5f55");
		messages.put(pay_mobile_card_tip, "\u652f\u6301\u79fb\u52a8\u3001\u8054\u901a\u3001\u7535\u4fe1\u5145\u503c\u5361");
		// The slot sits before the currency text, so formatting with "12.50" yields the label,
		// then 12.50, then the unit with no space between them.
		messages.put(payment_amount_with_money, "\u652f\u4ed8\u91d1\u989d:%1$s\u5143");
		messages.put(payment_product_name, "\u5546\u54c1\uff1a%1$s");
		messages.put(payment_user_name, "\u7528\u6237\uff1a%1$s");
		messages.put(card_money_choice, "\u8bf7\u9009\u62e9\u5145\u503c\u5361\u9762\u503c");
		messages.put(pay_login_success, "\u767b\u5f55\u6210\u529f");
		messages.put(pay_login_fail, "\u767b\u5f55\u5931\u8d25");
		messages.put(pay_login_account_invalid, "\u5e10\u53f7\u4e0d\u53ef\u767b\u5f55");
		messages.put(pay_login_expiry, "\u7528\u6237\u4f1a\u8bdd\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
		messages.put(pay_login_name_can_not_be_empty, "\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a");
		messages.put(pay_login_name_or_pwd_error, "\u7528\u6237\u540d\u6216\u5bc6\u7801\u4e0d\u6b63\u786e");
		messages.put(pay_login_too_times, "\u767b\u5f55\u91cd\u8bd5\u6b21\u6570\u592a\u591a\uff0c\u5e10\u53f7\u5c01\u950124\u5c0f\u65f6");
		messages.put(pay_login_tip, "360\u5e10\u53f7\u767b\u5f55");
		messages.put(pay_login_user_name_tip, "\u7528\u6237\u540d:");
		messages.put(pay_login_user_name_hint_tip, "360\u5e10\u53f7/\u624b\u673a\u53f7/\u90ae\u7bb1");
		messages.put(pay_login_user_pwd_tip, "\u5bc6\u3000\u7801:");
		messages.put(pay_login_user_pwd_hint_tip, "\u5bc6\u7801");
		messages.put(pay_login_memory_pwd, "\u8bb0\u4f4f\u5bc6\u7801");
		messages.put(pay_login_forget_pwd, "\u5fd8\u8bb0\u5bc6\u7801");
		messages.put(pay_qr_register_txt, "\u5feb\u901f\u6ce8\u518c");
		messages.put(pay_login_txt, "\u7acb\u5373\u767b\u5f55");
		messages.put(pay_security_code_tip, "\u9a8c\u8bc1\u7801:");
		messages.put(pay_security_code_hint_tip, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
		messages.put(pay_click_security_code_tip, "\u70b9\u51fb\u9a8c\u8bc1\u7801,\u6362\u4e00\u5f20");
		messages.put(pay_security_code_error, "\u9a8c\u8bc1\u7801\u9519\u8bef");
		messages.put(pay_find_password_tip, "\u2022 \u8bf7\u901a\u8fc7\u7535\u8111\u8bbf\u95eeaccount.service.example\u627e\u56de\u5bc6\u7801\n\n\u2022 \u60a8\u4e5f\u53ef\u4ee5\u901a\u8fc7\u4ee5\u4e0b\u65b9\u5f0f\u8054\u7cfb\u6211\u4eec");
		messages.put(pay_iknow_btn, "\u77e5\u9053\u4e86");
		messages.put(pay_username_or_password_null, "\u7528\u6237\u540d\u6216\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
		messages.put(my_pay_record_text, "\u6211\u7684\u5145\u503c\u8bb0\u5f55\uff1a");
		messages.put(pay_success_record, "\u6210\u529f");
		messages.put(pay_fail_record, "\u672a\u6210\u529f");
		messages.put(pay_all_record, "\u5168\u90e8");
		// Three slots are filled in index order, not in the order the arguments happen to appear
		// in the text. Formatting with "6", "60" and "x" puts 6 in the first slot, 60 in the
		// second and x directly after 60, because %2$s%3$s has nothing between the two slots.
		messages.put(pay_succeed_tip, "\u60a8\u5df2\u6210\u529f\u5145\u503c%1$s\u5143\uff0c\u5151\u6362\u4e86%2$s%3$s\u3002");
		messages.put(pay_failed_tip, "\u5145\u503c\u672a\u6210\u529f,");
		// The numeric suffixes belong only to the id names. Nothing in this class turns a number
		// into one of these ids, so each message is reached only through its StringIds key.
		messages.put(pay_errorcode_19, "\u6b63\u5728\u5904\u7406\u4e2d\uff0c\u8bf7\u4e0d\u8981\u91cd\u590d\u63d0\u4ea4\u3002");
		messages.put(pay_errorcode_18, "\u5df2\u6263\u8d39\uff0c\u6e38\u620f\u6b63\u5728\u53d1\u8d27\u4e2d\uff0c\u82e5\u6709\u7591\u95ee\u8bf7\u8054\u7cfb\u6e38\u620f\u5ba2\u670d\u3002");
		messages.put(pay_errorcode_17, "\u5df2\u4f7f\u7528\u8fc7\uff0c\u8bf7\u5230\u6e38\u620f\u4e2d\u67e5\u8be2\u5230\u8d26\u60c5\u51b5\u3002");
		messages.put(pay_errorcode_16, "\u5145\u503c\u672a\u6210\u529f\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002");
		messages.put(pay_errorcode_15, "\u5df2\u4f7f\u7528\u8fc7\uff0c\u8bf7\u6362\u5f20\u5361\u8bd5\u8bd5\u5427\u3002\u82e5\u60a8\u4e4b\u524d\u5df2\u4f7f\u7528\u8be5\u5361\u6210\u529f\u5145\u503c\uff0c\u8bf7\u5230\u6e38\u620f\u4e2d\u67e5\u8be2\u5230\u8d26\u60c5\u51b5\u3002");
		messages.put(pay_errorcode_1014, "\u5361\u53f7\u5bc6\u7801\u9a8c\u8bc1\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002");
		messages.put(pay_errorcode_10119, "\u76ee\u524d\u4e0d\u652f\u6301\u8be5\u9762\u503c\u7684\u5145\u503c\u5361\u3002");
		// Two slots, with the second inside parentheses. String.format(t, "A", "1234") gives A,
		// then an opening parenthesis, a short label, a colon, 1234 and a closing parenthesis.
		messages.put(pay_errorcode_prefix, "%1$s(\u5c3e\u53f7:%2$s)");
		messages.put(input_integer, "\u8bf7\u8f93\u5165\u6574\u6570");
		messages.put(security_code_tip, "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a");
		messages.put(congratulate_exchange_succeed, "\u606d\u559c\u60a8\u5df2\u6210\u529f\u5151\u6362");
		messages.put(reg_btn, "\u6ce8\u518c");
		messages.put(reg_cancle, "\u53d6\u6d88\u6ce8\u518c");
		messages.put(reg_phone_tab, "\u624b\u673a\u53f7\u6ce8\u518c");
		messages.put(reg_name_tab, "\u7528\u6237\u540d\u6ce8\u518c");
		messages.put(reg_show_pwd, "  \u663e\u793a\u5bc6\u7801");
		messages.put(reg_user_contract, " 360\u7528\u6237\u670d\u52a1\u534f\u8bae");
		// This value holds HTML tags and a single-quoted color attribute. It needs a view that
		// reads markup; a plain text view would show the tags themselves.
		messages.put(reg_approve_contract, "<br/><font color='#000000'>\u60a8\u5c1a\u672a\u540c\u610f360\u7528\u6237\u670d\u52a1\u534f\u8bae</font><br/>");
		messages.put(reg_back_check, "\u8fd4\u56de\u52fe\u9009");
		messages.put(reg_back_login, "\u8fd4\u56de\u767b\u5f55");
		messages.put(reg_name_empty, "\u8bf7\u8f93\u5165\u7528\u6237\u540d");
		messages.put(reg_name_used, "\u7528\u6237\u540d\u5df2\u7ecf\u88ab\u4f7f\u7528");
		messages.put(reg_name_vacant, "\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a");
		messages.put(reg_name_invalid, "\u7528\u6237\u540d\u5305\u542b\u4e0d\u9002\u5f53\u5185\u5bb9");
		// The slot takes the length limit as text. This class stores no limits, so the number
		// shown comes entirely from the caller's format argument.
		messages.put(reg_name_too_long, "\u7528\u6237\u540d\u592a\u957f\uff0c\u8bf7\u4f7f\u7528%1$s\u4f4d\u4ee5\u5185\u5b57\u7b26");
		messages.put(reg_name_too_short, "\u7528\u6237\u540d\u592a\u77ed\uff0c\u8bf7\u4f7f\u7528%1$s\u4f4d\u4ee5\u4e0a\u5b57\u7b26");
		messages.put(reg_name_only_digit, "\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7eaf\u6570\u5b57");
		messages.put(reg_name_start_360U, "\u7528\u6237\u540d\u4e0d\u80fd\u4ee5 360U\u5f00\u5934");
		messages.put(reg_name_with_special, "\u7528\u6237\u540d\u4e0d\u80fd\u5305\u542b\u7279\u6b8a\u5b57\u7b26");
		messages.put(reg_name_have_chinese, "\u7528\u6237\u540d\u4e0d\u80fd\u5305\u542b\u4e2d\u6587");
		messages.put(reg_mail_format, "\u90ae\u7bb1\u683c\u5f0f\u9519\u8bef");
		messages.put(reg_mail_too_long, "\u90ae\u7bb1\u7528\u6237\u540d\uff0c\u8bf7\u4f7f\u7528%1$s\u4f4d\u4ee5\u5185\u5b57\u7b26");
		messages.put(reg_name_hint, "\u6570\u5b57\u5b57\u6bcd\u7ec4\u5408\uff0c\u4e0d\u542b\u7279\u6b8a\u7b26\u53f7");
		messages.put(reg_account_process, "    \u6b63\u5728\u521b\u5efa\u5e10\u53f7...    ");
		messages.put(reg_account_vacant, "\u5e10\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
		messages.put(reg_account_type, "\u5e10\u53f7\u7c7b\u578b\u4e0d\u5408\u6cd5");
		messages.put(reg_account_length, "\u5e10\u53f7\u957f\u5ea6\u4e0d\u5408\u6cd5");
		messages.put(reg_account_invalid, "\u5e10\u53f7\u4e0d\u5408\u6cd5");
		messages.put(reg_account_used, "\u5e10\u53f7\u5df2\u5b58\u5728");
		// HashMap keeps one entry per key, so putting an id that is already present replaces its
		// value instead of adding an entry. This value matches the one put earlier for the same
		// id, so the table ends up the same.
		messages.put(reg_account_invalid, "\u5e10\u53f7\u4e0d\u5408\u6cd5");
		messages.put(reg_phone_tips1, "\u5c06\u4f7f\u7528\u5f53\u524d\u624b\u673a\u53f7\u7801\u4f5c\u4e3a\u60a8\u7684360\u5e10\u53f7");
		messages.put(reg_phone_tips2, "\u5c06\u5411\u670d\u52a1\u5668\u53d1\u9001\u77ed\u4fe1\u9a8c\u8bc1\u8eab\u4efd\uff0c0.1\u5143\u901a\u4fe1\u8d39\u7531\u8fd0\u8425\u5546\u6536\u53d6");
		// Inside the literal, \" is an escaped double quote, so the font attributes keep their
		// quotes and the literal does not end early. The markup needs an HTML-aware view, as with
		// the other tagged values.
		messages.put(reg_phone_invalid, "<br/><font size=\"18\" color=\"#000000\">\u7f51\u7edc\u8bf7\u6c42\u8d85\u65f6!<br/>\u60a8\u53ef\u4ee5\u4f7f\u7528\u7528\u6237\u540d\u5feb\u901f\u6ce8\u518c</font><br/>");
		messages.put(reg_phone_inuse, "<br/><font size=\"18\" color=\"#000000\">\u624b\u673a\u53f7\u7801\u5df2\u88ab\u6ce8\u518c\u8fc7\uff01<br/>\u8fd4\u56de\u767b\u5f55\u6216\u9009\u62e9\u7528\u6237\u540d\u6ce8\u518c</font><br/>");
		messages.put(reg_phone_no_sim, "<br/><font size=\"18\" color=\"#000000\">\u672a\u68c0\u6d4b\u5230SIM\u5361\uff01<br/>\u60a8\u53ef\u4ee5\u4f7f\u7528\u7528\u6237\u540d\u5feb\u901f\u6ce8\u518c</font><br/>");
		messages.put(reg_pwd_empty, "\u8bf7\u8f93\u5165\u5bc6\u7801");
		// Both slots are filled before the fixed text. Formatting with 6 and 20, which go through
		// %s as their decimal text, gives 6-20 followed by the rest of the hint.
		messages.put(reg_pwd_hint, "%1$s-%2$s\u4e2a\u5b57\u7b26\uff0c\u533a\u5206\u5927\u5c0f\u5199");
		messages.put(reg_pwd_invalid, "\u5bc6\u7801\u4e0d\u5408\u6cd5");
		messages.put(reg_pwd_too_long, "\u5bc6\u7801\u592a\u957f\uff0c\u8bf7\u4f7f\u7528%1$s\u4f4d\u4ee5\u5185\u5b57\u7b26");
		messages.put(reg_pwd_too_short, "\u5bc6\u7801\u592a\u77ed\uff0c\u8bf7\u4f7f\u7528%1$s\u4f4d\u4ee5\u4e0a\u5b57\u7b26");
		messages.put(reg_pwd_poor, "\u5bc6\u7801\u8fc7\u4e8e\u7b80\u5355\uff0c\u5b89\u5168\u7ea7\u522b\u592a\u4f4e");
		messages.put(reg_req_source, "\u8bf7\u6c42\u6765\u6e90\u4e0d\u5408\u6cd5");
		messages.put(reg_encryption_invalid, "\u52a0\u5bc6\u65b9\u5f0f\u4e0d\u5408\u6cd5");
		messages.put(reg_mid_invalid, "\u5ba2\u6237\u7aef\u4ea7\u54c1\u6807\u793amid\u4e0d\u5408\u6cd5");
		messages.put(reg_network_error, "\u7f51\u7edc\u9519\u8bef\uff0c\u6ce8\u518c\u5931\u8d25\uff01");
		// The value mixes markup with a %1$s slot, so it is formatted first and rendered after.
		// Formatter acts only on sequences that start with %, so the # color values pass through
		// unchanged. A literal percent sign added to any template here would have to be written %%
		// to survive String.format.
		messages.put(reg_success, "<br/><font>\u6ce8\u518c\u6210\u529f\uff01</font><br/>360\u5e10\u53f7: <font color='#55aa55'>%1$s</font><br/><font color='#000000'>\u8be5\u8d26\u6237\u53ef\u5728360\u6240\u4ee5\u4ea7\u54c1\u4e2d\u4f7f\u7528</font><br/>");
		messages.put(reg_verify_need, "\u8fde\u7eed\u6ce8\u518c\u8fc7\u591a\uff0c\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
		messages.put(reg_verify_error, "\u9a8c\u8bc1\u7801\u4e0d\u5408\u6cd5");
		messages.put(ssl_error_msg, "SSL\u8ba4\u8bc1\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u624b\u673a\u65e5\u671f\u3002");
		messages.put(not_ask_intall_again, "\u4e0d\u518d\u63d0\u793a");
		messages.put(ask_install_title, "\u5b89\u88c5");
		messages.put(ask_install_message, "\u4e3a\u4fdd\u969c\u60a8\u7684\u5e10\u53f7\u5b89\u5168\uff0c\u8bf7\u5b89\u88c5360\u5e10\u53f7\u5b89\u5168\u767b\u5f55\u5668");
		messages.put(ask_update_message, "\u68c0\u6d4b\u5230\u5b89\u5168\u767b\u5f55\u5668\u6709\u66f4\u65b0\u3002\n\u7acb\u5373\u5b89\u88c5\uff1f");
		messages.put(install_failed_cos_io, "\u8bfb\u5199\u5931\u8d25\u5bfc\u81f4\u65e0\u6cd5\u5b89\u88c5");
		messages.put(login_ongoing, "\u6b63\u5728\u767b\u5f55\u2026\u2026");
		messages.put(switch_account, "\u5207\u6362\u5e10\u53f7");
		// The stored value is empty, yet the entry exists, so getString(user360) returns a string
		// of length zero, not the null it returns for ids that were never put.
		messages.put(user360, "");
		messages.put(welcome, ",\u6b22\u8fce\u56de\u6765\uff01");
		messages.put(mail_choice_title, "\u9009\u62e9\u7535\u5b50\u90ae\u4ef6\u5ba2\u6237\u7aef");
		messages.put(kefu_email_tips, " \u5ba2\u670d\u90ae\u7bb1\uff1a");
		// A plain value with no slot and no markup, returned exactly as stored.
		messages.put(kefu_email, "support@service.example");
		messages.put(feedback_label, " \u7528\u6237\u53cd\u9988\uff1a");
		messages.put(feedback_tips, " \u8fdb\u5165\u53cd\u9988\u9875\u9762");
		messages.put(feedback_tips2, "\u7528\u6237\u53cd\u9988");
		messages.put(real_name_reg_logo_tip, "  360\u624b\u673a\u6e38\u620f\u5b9e\u540d\u6ce8\u518c");
		messages.put(real_name_reg_btn, "\u8fdb\u5165\u6e38\u620f");
		// The value is one long sentence with no \n. How it wraps depends on the view that shows
		// it.
		messages.put(real_name_reg_tip, "\u6839\u636e\u300a\u7f51\u6e38\u6e38\u620f\u7ba1\u7406\u6682\u884c\u529e\u6cd5\u300b\uff0c\u624b\u673a\u6e38\u620f\u7528\u6237\u9700\u4f7f\u7528\u6709\u6548\u8eab\u4efd\u8bc1\u8fdb\u884c\u5b9e\u540d\u6ce8\u518c\u3002");
		messages.put(real_name_reg_name_tip, "\u59d3\u3000\u540d\uff1a");
		messages.put(real_name_reg_id_number_tip, "\u8eab\u4efd\u8bc1\uff1a");
		messages.put(real_name_reg_name_hint, "\u5f20\u4e09");
		messages.put(real_name_reg_id_number_hint, "123456199001011234");
		messages.put(real_name_reg_name_input_right_name, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u59d3\u540d");
		messages.put(real_name_reg_id_number_input_right_number, "\u8bf7\u8f93\u5165\u6b63\u786e\u8eab\u4efd\u8bc1\u53f7");
		messages.put(real_name_reg_id_number_invalid, "\u8eab\u4efd\u8bc1\u6821\u9a8c\u672a\u901a\u8fc7");
		// As with the other progress messages, the leading and trailing spaces are part of the
		// value and widen the text shown.
		messages.put(real_name_reg_account_process, "    \u6b63\u5728\u5b9e\u540d\u6ce8\u518c...    ");
		messages.put(quit_alert_title, "\u9000\u51fa");
		messages.put(quit_game_btn, "\u9000\u51fa");
		messages.put(cancel_quit_btn, "\u53d6\u6d88");
		messages.put(quit_alert_txt, "\u60a8\u786e\u5b9a\u8981\u9000\u51fa\u6e38\u620f\u5417\uff1f");
		messages.put(quit_bbs_browser_title, "\u9009\u62e9\u6d4f\u89c8\u5668");
		messages.put(pay_login_parent_guardianship_tip, "\u672a\u6210\u5e74\u4eba\u5bb6\u957f\u76d1\u62a4\u5de5\u7a0b");
		messages.put(reg_user_experience, "\u4f53\u9a8c\u6539\u8fdb\u8ba1\u5212");
		messages.put(page_tile_experience, "  \u4f53\u9a8c\u6539\u8fdb\u8ba1\u5212");
		messages.put(reg_user_experience_join, "\u53c2\u52a0\u7528\u6237\u4f53\u9a8c\u6539\u8fdb\u8ba1\u5212");
		messages.put(qib_balance_not_enough, "\u4f59\u989d\u4e0d\u8db3");
		messages.put(qib_balance_label, "360\u5e01\u4f59\u989d\uff1a");
		messages.put(qib_query_success, "\u4f59\u989d\u67e5\u8be2\u6210\u529f");
		messages.put(qib_query_fail, "\u4f59\u989d\u67e5\u8be2\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
		messages.put(choice_tips, "\u8bf7\u9009\u62e9\u8981\u4f7f\u7528\u7684\u5e94\u7528\u7a0b\u5e8f\uff1a");
		messages.put(no_choice_tips, "\u6ca1\u6709\u53ef\u7528\u7684\u5e94\u7528\u7a0b\u5e8f");
		// This value and the request-failure message a few lines below share their closing
		// punctuation. Callers tell them apart only by id, never by content.
		messages.put(time_out, "\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff5e");
		messages.put(note_tips, "\u8bf4\u660e\uff1a");
		messages.put(io_exception, "\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff5e");
		messages.put(ssl_exception, "\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25\uff0c\u8bf7\u6b63\u786e\u8bbe\u7f6e\u624b\u673a\u65e5\u671f\u540e\u91cd\u8bd5");
		messages.put(apn_wap_tips, "wap\u63a5\u5165\u70b9\u5f02\u5e38\uff0c\u8bf7\u5207\u6362\u7f51\u7edc\u81f3net\u63a5\u5165\u70b9");
		messages.put(send, "\u53d1\u9001");
		messages.put(invite_sms, "\u9080\u8bf7\u77ed\u4fe1");
		// This is the last put. A StringIds member with no put in this block makes getString
		// return null, so a new id needs its own line here.
		messages.put(serverret_autch_wronge_toomuch_times, "\u9a8c\u8bc1\u7801\u9519\u8bef\u6b21\u6570\u8fc7\u591a\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
	}

	/**
	 * Return string message by id.
	 * 
	 * @param id
	 *            the message id.
	 * @return the message text, or null if the id has no entry.
	 */
	public static String getString(final StringIds id) {
		// The lookup uses the key's hashCode and equals. No entry is ever put with a null key, so
		// both a null id and an unlisted id produce null, and a null passes the String cast
		// without error.
		return (String) messages.get(id);
	}
}
