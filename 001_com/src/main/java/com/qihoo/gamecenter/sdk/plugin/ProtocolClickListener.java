/*
 * Handles a tap by handing a freshly built HTML user agreement to the operation listener that
 * RegisterName.getOperationListener returns for the held RegisterName. Nothing is looked up at
 * construction; the listener lookup and the HTML assembly both happen inside onClick, on every
 * click. The agreement text is produced by a private static builder that concatenates constant
 * fragments, so it reads no fields and its output is the same for every instance. The single final
 * field is the only state, and it is written once by the constructor.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;

/**
 * Click handler that sends the user agreement to whatever RegisterName.getOperationListener returns for the held
 * RegisterName. It passes the agreement as HTML together with a fixed string. It keeps no state of
 * its own apart from that reference.
 */
public final class ProtocolClickListener implements View.OnClickListener {
	/**
	 * Written once by the constructor and only read afterwards, as the argument to both
	 * getOperationListener calls in onClick. The constructor does not check it for null, so
	 * whatever it holds is passed on unchanged at click time.
	 */
	final RegisterName registerName;

	/**
	 * Stores the reference only. Because the listener is fetched in onClick rather than here, this
	 * instance never caches the listener; each click depends on what getOperationListener returns
	 * at that moment.
	 */
	public ProtocolClickListener(RegisterName name) {
		// Direct assignment with no copy, so this listener and its creator share the same
		// RegisterName object.
		registerName = name;
	}
	
    // Builds the HTML of the user service agreement shown by the register view.
    private static String getLocalHtml() {
        // Appends are joined with nothing in between, and many tags are split across calls: an
        // append that ends in "<span " is finished by the next append, which starts with that tag's
        // attributes. Moving, dropping or inserting a single append can cut a tag or attribute in
        // half, so edit this text in whole paragraphs rather than line by line.
        StringBuffer stringbuffer = new StringBuffer();
        // The head holds only a relative File-List link and no style block or charset declaration.
        // All visible styling comes from the inline style attributes further down, so class names
        // such as WordSection1, GramE, MsoNormal and apple-converted-space find no matching rules
        // in this document.
        stringbuffer.append("<html xmlns=\"http://www.w3.org/TR/REC-html40\">")
        .append("<head>")
        .append("<link rel=File-List href=\"Demo用户服务协议.files/filelist.xml\">")
        .append("</head>");
        // Sets anchor colours for the body (blue, visited purple). The links further down override
        // the visible colour with an inner span coloured #000099.
        stringbuffer.append("<body lang=ZH-CN link=blue vlink=purple style='tab-interval:21.0pt;text-justify-trim:punctuation'>");
        // This div wraps every paragraph and is closed just before the closing body tag, so any
        // paragraph added must go before that close.
        stringbuffer.append("<div class=WordSection1 style='layout-grid:15.6pt'>");
        // The introductory paragraph has no number or bold title, unlike each of the eight
        // numbered sections after it.
        stringbuffer.append("<p style='line-height:18.0pt'>");
        // The grey span opened at the start of this append stays open through the next two appends
        // and is closed by the final span close just before the paragraph ends.
        stringbuffer.append("<span style='font-size:9.0pt;color:#666666'>请务必认真阅读和理解本《用户服务协议》（以下简称《协议》）中规定的所有权利和限制。除非您接受本《协议》条款，否则您无权注册、登录或使用本协议所涉及的相关服务。您一旦注册、登录、使用或以任何方式使用本《协议》所涉及的相关服务的行为将视为对本《协议》的接受，即表示您同意接受本《协议》各项条款的约束。如果您不同意本《协议》中的条款，请不要注册、登录或使用本《协议》相关服务。本《协议》是用户与示例科技有限公司（下称“示例");
        stringbuffer.append("<span lang=EN-US>Demo</span>");
        stringbuffer.append("”）之间的法律协议。<span lang=EN-US><o:p></o:p></span></span></p>");
        // Each numbered section opens with the same pattern: a bold number, then a bold title
        // whose opening span tag is split over two appends, a non-breaking space, and a span
        // holding a line break and the first item number. Copy that shape exactly when adding a
        // section.
        stringbuffer.append("<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>1.</span></strong><strong><span ");
        stringbuffer.append("style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>服务内容</span></strong><span ");
        // The apple-converted-space span adds a non-breaking space after the title. The span left
        // open at the end of this append holds the line break that moves item 1.1 under the
        // heading.
        stringbuffer.append("class=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><span ");
        stringbuffer.append("lang=EN-US style='font-size:9.0pt;color:#666666'><br>");
        stringbuffer.append("1.1</span><span class=GramE><span style='font-size:9.0pt;color:#666666'>示例</span></span><span ");
        stringbuffer.append("lang=EN-US style='font-size:9.0pt;color:#666666'>Demo</span><span ");
        stringbuffer.append("style='font-size:9.0pt;color:#666666'>为<span lang=EN-US>Demo</span>安全中心网站（网址：</span><span ");
        // The href and the visible text are separate strings, so changing the address means
        // editing both.
        stringbuffer.append("lang=EN-US><a href=\"http://www.demo.example/\" target=\"_blank\"><span style='font-size:9.0pt;color:#000099'>www.demo.example</span></a></span>");
        // The grey span opened here carries items 1.1 to 1.3 and is closed by the last of the two
        // span closes that end this paragraph. Items inside it are separated by br tags, not list
        // elements.
        stringbuffer.append("<span style='font-size:9.0pt;color:#666666'>，以下简称“<span lang=EN-US>Demo</span>”）的所有者及经营者，完全按照其发布的服务条款和操作规则提供基于互联网以及移动互联网的相关服务（以下简称“网络服务”）<span lang=EN-US>Demo</span>网络服务的具体内容由<span lang=EN-US>Demo</span>根据实际情况提供，包括但不限于我的<span lang=EN-US>Demo</span>等。<span class=apple-converted-space><span lang=EN-US>&nbsp;</span></span><span ");
        // Each sub-item follows the same form: a lang=EN-US span containing a br and the item
        // number, then plain text inside the enclosing grey span.
        stringbuffer.append("lang=EN-US><br>1.2</span>您一旦注册成功成为用户，您将得到一个密码和账号，您需要对自己在帐户中的所有活动和事件负全责。如果由于您的过失导致您的账号和密码脱离您的控制，则由此导致的针对您、<span ");
        stringbuffer.append("lang=EN-US>Demo</span>或任何第三方造成的损害，您将承担全部责任。<span lang=EN-US><br>");
        stringbuffer.append("1.3</span>用户理解并接受，示例<span lang=EN-US>Demo</span>仅提供相关的网络服务，除此之外与相关网络服务有关的设备（如个人电脑、手机、及其他与接入互联网或移动互联网有关的装置）及所需的费用（如为接入互联网而支付的电话费及上网费、为使用移动网而支付的手机费）均应由用户自行负担。<span ");
        // The empty o:p element is an Office paragraph marker. The first span close ends the lang
        // span opened at the end of the previous append, and the second ends the grey body-text
        // span.
        stringbuffer.append("lang=EN-US><o:p></o:p></span></span></p>");
        stringbuffer.append("<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>2.</span></strong><strong><span ");
        stringbuffer.append("style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>用户使用规则</span></strong><span ");
        stringbuffer.append("class=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><span ");
        // This span closes right after the item number, and the body text for section 2 gets its
        // own grey span in the next append.
        stringbuffer.append("lang=EN-US style='font-size:9.0pt;color:#666666'><br>2.1</span>");
        // The GramE spans only wrap pieces of words and carry no style, so they can be removed or
        // kept without changing how the text looks.
        stringbuffer.append("<span style='font-size:9.0pt;color:#666666'>用户在申请<span class=GramE>使用示例</span><span lang=EN-US>Demo</span>网络服务时，必须<span class=GramE>向示例</span>");
        stringbuffer.append("<span lang=EN-US>Demo</span>提供准确的个人资料，如个人资料有任何变动，必须及时更新。因用户提供个人资料不准确、不真实而引发的一切后果由用户承担。<span ");
        stringbuffer.append("lang=EN-US><br>2.2</span>用户不应将其<span class=GramE>账号</span>、密码转让、出借或以任何脱离用户控制的形式交由他人使用。如用户发现其<span ");
        stringbuffer.append("class=GramE>账号</span>遭他人非法使用，应立即<span class=GramE>通知示例</span><span lang=EN-US>Demo</span>。因黑客行为或用户的保管疏忽导致<span ");
        stringbuffer.append("class=GramE>账号</span>、密码遭他人非法使用，<span class=GramE>示例</span><span lang=EN-US>Demo</span>不承担任何责任。<span ");
        stringbuffer.append("lang=EN-US><br>2.3</span>用户应当为自身注册<span class=GramE>帐户</span>下的一切行为负责，因用户行为而导致的用户自身或其他任何第三方的任何损失或损害，<span ");
        stringbuffer.append("class=GramE>示例</span><span lang=EN-US>Demo</span>不承担责任。<span lang=EN-US><br>2.4</span>用户理解并接受我<span class=GramE>喜欢网</span>提供的服务中可能包括广告，用户同意在使用过程中<span ");
        stringbuffer.append("class=GramE>显示示例</span><span lang=EN-US>Demo</span>和第三<span class=GramE>方供应</span>商、合作伙伴提供的广告。<span ");
        stringbuffer.append("lang=EN-US><br>2.5</span>用户在<span class=GramE>使用示例</span><span lang=EN-US>Demo</span>网络服务过程中，必须遵循以下原则：<span ");
        // Two sub-items sit in one append here, so splitting or reordering them means editing
        // inside this string.
        stringbuffer.append("lang=EN-US><br>2.5.1</span>遵守中国有关的法律和法规；<span lang=EN-US><br>2.5.2</span>遵守所有与网络服务有关的网络协议、规定和程序；");
        stringbuffer.append("<span lang=EN-US><br>2.5.3</span>不得为任何非法目的而使用网络服务系统；<span lang=EN-US><br>");
        stringbuffer.append("2.5.4</span>不得<span class=GramE>利用示例</span><span lang=EN-US>Demo</span>网络服务系统进行任何可能对互联网或移动<span ");
        stringbuffer.append("class=GramE>网正常</span>运转造成不利影响的行为；<span lang=EN-US><br>");
        stringbuffer.append("2.5.5</span>不得<span class=GramE>利用示例</span><span lang=EN-US>Demo</span>提供的网络服务上传、展示或传播任何虚假的、骚扰性的、中伤他人的、辱骂性的、恐吓性的、庸俗淫秽的或其他任何非法的信息资料；<span ");
        stringbuffer.append("lang=EN-US><br>");
        stringbuffer.append("2.5.6</span>不得<span class=GramE>侵犯示例</span><span lang=EN-US>Demo</span>和其他任何第三方的专利权、著作权、商标权、名誉权或其他任何合法权益；<span ");
        stringbuffer.append("lang=EN-US><br>2.5.7</span>不得<span class=GramE>利用示例</span>");
        stringbuffer.append("<span lang=EN-US>Demo</span>网络服务系统进行任何<span class=GramE>不利于示例</span><span lang=EN-US>Demo</span>的行为；");
        stringbuffer.append("<span lang=EN-US><br>2.5.8</span>如发现任何非法使用用户<span class=GramE>账号</span>或<span class=GramE>账号</span>出现安全漏洞的情况，应立即<span ");
        stringbuffer.append("class=GramE>通告示例</span><span lang=EN-US>Demo</span>。<span lang=EN-US><br>");
        // Item 2.6 is the last one in section 2, and its paragraph is closed by the following
        // append.
        stringbuffer.append("2.6</span>如用户在使用网络服务时违反任何上述规定，<span class=GramE>示例</span><span lang=EN-US>Demo</span>或其授权的人有权要求用户改正或直接采取一切必要的措施（包括但不限于更改或删除用户收藏的内容等、暂停或终止用户使用网络服务的权利）以减轻用户不当行为造成的影响。<span ");
        stringbuffer.append("lang=EN-US><o:p></o:p></span></span></p>");
        stringbuffer.append("<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>3.</span></strong><strong><span ");
        stringbuffer.append("style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>服务变更、中断或终止</span></strong><span ");
        stringbuffer.append("class=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><span ");
        stringbuffer.append("lang=EN-US style='font-size:9.0pt;color:#666666'><br>3.1</span>");
        // The word inside the lang=EN-US span ends this append, and its closing span tag begins
        // the next one, so these two appends must stay adjacent.
        stringbuffer.append("<span style='font-size:9.0pt;color:#666666'>鉴于网络服务的特殊性，用户<span class=GramE>同意示例</span><span lang=EN-US>Demo");
        stringbuffer.append("</span>有权根据业务发展情况随时变更、中断或终止部分或全部的网络服务而无需通知用户，也无需对任何用户或任何第三方承担任何责任；<span ");
        stringbuffer.append("lang=EN-US><br>3.2</span>用户理解，<span class=GramE>示例</span><span lang=EN-US>Demo</span>需要定期或不定期地对提供网络服务的平台（如互联网网站、移动网络等）或相关的设备进行检修或者维护，如因此类情况而造成网络服务在合理时间内的中断，<span class=GramE>示例</span>");
        stringbuffer.append("<span lang=EN-US>Demo</span>无需为此承担任何责任，<span class=GramE>但示例</span><span ");
        stringbuffer.append("lang=EN-US>Demo</span>应尽可能事先进行通告。<span class=apple-converted-space><span ");
        stringbuffer.append("lang=EN-US>&nbsp;</span></span><span lang=EN-US><br>3.3</span>如发生下列任何一种情形，<span class=GramE>示例</span>");
        stringbuffer.append("<span lang=EN-US>Demo</span>有权随时中断或终止向用户提供本《协议》项下的网络服务（包括收费网络服务）而无需对用户或任何第三方承担任何责任：<span ");
        // Items 3.3.1 and 3.3.2 are the only sub-items of 3.3, and both sit in this single append.
        stringbuffer.append("lang=EN-US><br>3.3.1</span>用户提供的个人资料不真实；<span lang=EN-US><br>3.3.2</span>用户违反本《协议》中规定的使用规则。");
        stringbuffer.append("<span lang=EN-US><o:p></o:p></span></span></p>");
        stringbuffer.append("<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>4.</span></strong><strong><span ");
        stringbuffer.append("style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>知识产权</span></strong><span ");
        stringbuffer.append("class=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><span ");
        // Here the item number and the word after it share one span, separated by a space, instead
        // of using two spans as in earlier sections.
        stringbuffer.append("lang=EN-US style='font-size:9.0pt;color:#666666'><br>4.1 Demo</span><span style='font-size:9.0pt;color:#666666'>提供的网络服务中包含的任何文本、图片、图形、音频和<span ");
        stringbuffer.append("lang=EN-US>/</span>或视频资料均受版权、商标和<span lang=EN-US>/</span>或其它财产所有权法律的保护，未经相关权利人同意，上述资料均不得用于任何商业目的。<span ");
        stringbuffer.append("lang=EN-US><br>4.2 Demo</span>为提供网络服务而使用的任何软件（包括但不限于软件中所含的任何<span class=GramE>图象</span>、照片、动画、录像、录音、音乐、文字和附加程序、随附的帮助材料）的一切权利均属于该软件的著作权人，未经该软件的著作权人许可，用户不得对该软件进行反向工程（<span ");
        // The English terms are wrapped in lang=EN-US spans, and the full-width parentheses sit
        // outside those spans.
        stringbuffer.append("lang=EN-US>reverse engineer</span>）、反向编译（");
        stringbuffer.append("<span lang=EN-US>decompile</span>）或反汇编（<span ");
        stringbuffer.append("lang=EN-US>disassemble</span>）。");
        stringbuffer.append("<span lang=EN-US><o:p></o:p></span></span></p>");
        stringbuffer.append("<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>5.</span></strong><strong><span ");
        stringbuffer.append("style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>隐私保护</span></strong><span ");
        stringbuffer.append("class=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><span ");
        stringbuffer.append("lang=EN-US style='font-size:9.0pt;color:#666666'><br>5.1</span>");
        // The grey span opened here is closed early, just before the privacy link, rather than at
        // the end of the paragraph. That is why this section ends with only one span close.
        stringbuffer.append("<span style='font-size:9.0pt;color:#666666'>保护用户隐私<span class=GramE>是示例</span><span lang=EN-US>Demo</span>的一项基本政策，<span class=GramE>示例</span><span lang=EN-US>Demo</span>保证不对外公开或向第三方提供单个用户的注册资料及用户在使用网络服务时存储<span ");
        stringbuffer.append("class=GramE>在示例</span><span lang=EN-US>Demo</span>的非公开内容，但下列情况除外：<span ");
        stringbuffer.append("lang=EN-US><br>5.1.1</span>事先获得用户的明确授权；<span lang=EN-US><br>5.1.2</span>根据有关的法律法规要求；");
        stringbuffer.append("<span lang=EN-US><br>5.1.3</span>按照相关政府主管部门的要求；<span lang=EN-US><br>");
        stringbuffer.append("5.1.4</span>为维护社会公众的利益；<span lang=EN-US><br>5.1.5</span>为<span class=GramE>维护示例</span>");
        stringbuffer.append("<span lang=EN-US>Demo</span>的合法权益。<span ");
        stringbuffer.append("lang=EN-US><br>5.2</span><span class=GramE>示例</span><span lang=EN-US>Demo</span>可能会与第三方合作向用户提供相关的网络服务，在此情况下，如该第三方同意承担<span ");
        stringbuffer.append("class=GramE>与示例</span><span lang=EN-US>Demo</span>同等的保护用户隐私的责任，<span ");
        stringbuffer.append("class=GramE>则示例</span><span lang=EN-US>Demo</span>有权将用户的注册资料等提供给该第三方。<span ");
        stringbuffer.append("class=apple-converted-space><span lang=EN-US>&nbsp;</span></span><span ");
        stringbuffer.append("lang=EN-US><br>5.3</span>在不透露单个用户隐私资料的前提下，<span class=GramE>示例</span><span lang=EN-US>Demo</span>有权对整个用户数据库进行分析并对用户数据库进行商业上的利用。<span ");
        stringbuffer.append("class=apple-converted-space><span lang=EN-US>&nbsp;</span></span><span ");
        stringbuffer.append("lang=EN-US><br>5.4</span><span class=GramE>示例</span><span lang=EN-US>Demo</span>制定了以下四项隐私权保护原则，指导我们如何来处理产品中涉及到用户隐私权和用户信息等方面的问题：<span ");
        // Each of these appends ends with a full-width opening parenthesis whose number arrives in
        // the next append, so principle numbers (1) to (4) are split across neighbouring appends.
        stringbuffer.append("lang=EN-US><br></span>（<span lang=EN-US>1</span>） 利用我们收集的信息为用户提供有价值的产品和服务。<span lang=EN-US><br></span>（");
        stringbuffer.append("<span lang=EN-US>2</span>） 开发符合隐私权标准和隐私权惯例的产品。<span lang=EN-US><br></span>（");
        stringbuffer.append("<span lang=EN-US>3</span>） 将个人信息的收集透明化，并由权威第三方监督。<span lang=EN-US><br></span>（");
        stringbuffer.append("<span lang=EN-US>4</span>） 尽最大的努力保护我们掌握的信息。<span lang=EN-US><br></span>您可");
        // The span close after the colon ends the grey span opened for item 5.1, so the link that
        // follows sits outside it.
        stringbuffer.append("<span class=GramE>通过示例</span><span lang=EN-US>Demo</span>安全中心网站查看我们有关隐私保护的详细内容，网址为：</span><span ");
        // The href and the displayed URL are written separately and must be kept equal by hand.
        stringbuffer.append("lang=EN-US><a href=\"http://www.demo.example/privacy/index.html\" target=\"_blank\"><span ");
        stringbuffer.append("style='font-size:9.0pt;color:#000099'>http://www.demo.example/privacy/index.html</span></a></span><span ");
        // The trailing grey span replaces the body-text span that was closed before the link, so
        // the paragraph ends after a single span close.
        stringbuffer.append("lang=EN-US style='font-size:9.0pt;color:#666666'><o:p></o:p></span></p>");
        stringbuffer.append("<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>6.</span></strong><strong><span ");
        stringbuffer.append("style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>免责声明</span></strong><span ");
        stringbuffer.append("class=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><span ");
        // The GramE span opened at the end of this append is closed in the next append after its
        // inner grey span, so the nesting crosses the append boundary.
        stringbuffer.append("lang=EN-US style='font-size:9.0pt;color:#666666'><br>6.1</span><span class=GramE>");
        stringbuffer.append("<span style='font-size:9.0pt;color:#666666'>示例</span></span><span lang=EN-US style='font-size:9.0pt;color:#666666'>Demo</span><span class=GramE><span ");
        // Text in item 6.1 is split over several grey spans. The GramE spans around single
        // characters add no style.
        stringbuffer.append("style='font-size:9.0pt;color:#666666'>不</span></span><span style='font-size:9.0pt;color:#666666'>担保网络服务一定能满足用户的要求，也<span class=GramE>不</span>担保网络服务不会中断，对网络服务的及时性、安全性、准确性也都不作担保。<span ");
        stringbuffer.append("lang=EN-US><br>6.2</span><span class=GramE>示例</span><span lang=EN-US>Demo</span>不保证为向用户提供便利而设置的外部链接的准确性和完整性，同时，对于该等外部链接指向的<span ");
        stringbuffer.append("class=GramE>不由示例</span><span lang=EN-US>Demo</span>实际控制的任何网页上的内容，<span ");
        stringbuffer.append("class=GramE>示例</span><span lang=EN-US>Demo</span>不承担任何责任。<span lang=EN-US><br>");
        stringbuffer.append("6.3</span>对于因电信系统或互联网网络故障、计算机故障或病毒、信息损坏或丢失、计算机系统问题或其它任何不可抗力原因而产生损失，<span ");
        stringbuffer.append("class=GramE>示例</span><span lang=EN-US>Demo</span>不承担任何责任，但将尽力减少因此而给用户造成的损失和影响。<span ");
        stringbuffer.append("lang=EN-US><o:p></o:p></span></span></p>");
        stringbuffer.append("<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>7.</span></strong><strong><span ");
        stringbuffer.append("style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>法律及争议解决</span></strong><span ");
        stringbuffer.append("class=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><span ");
        stringbuffer.append("lang=EN-US style='font-size:9.0pt;color:#666666'><br>7.1</span><span style='font-size:9.0pt;color:#666666'>本协议适用中华人民共和国法律。<span ");
        // Item 7.2 is the only sub-item after 7.1, and the paragraph closes in the next append.
        stringbuffer.append("lang=EN-US><br>7.2</span>因本协议引起的或与本协议有关的任何争议，各方应友好协商解决；协商不成的，任何一方均可将有关争议提交至北京仲裁委员会并按照其届时有效的仲裁规则仲裁；仲裁裁决是终局的，对各方均有约束力。<span ");
        stringbuffer.append("lang=EN-US><o:p></o:p></span></span></p>");
        stringbuffer.append("<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>8.</span></strong><strong><span ");
        stringbuffer.append("style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>其他条款</span></strong><span ");
        stringbuffer.append("class=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><span ");
        stringbuffer.append("lang=EN-US style='font-size:9.0pt;color:#666666'><br>8.1</span><span style='font-size:9.0pt;color:#666666'>如果本协议中的任何条款无论因何种原因完全或部分无效或不具有执行力，或违反任何适用的法律，则该条款被视为删除，但本协议的其余条款仍应有<span ");
        stringbuffer.append("class=GramE>效</span>并且有约束力。<span lang=EN-US><br>8.2</span><span class=GramE>示例</span>");
        stringbuffer.append("<span lang=EN-US>Demo</span>有权随时根据有关法律、法规的变化以及公司经营状况和经营策略的调整等修改本协议，而无需另行单独通知用户。修改后的协议会在<span ");
        // The opening anchor tag runs across this append and the next, with the href ending here
        // and the target attribute starting the next string.
        stringbuffer.append("lang=EN-US>Demo</span>安全中心网站（</span><span lang=EN-US><a href=\"http://www.demo.example/\"");
        stringbuffer.append("target=\"_blank\"><span style='font-size:9.0pt;color:#000099'>www.demo.example</span></a></span><span ");
        stringbuffer.append("style='font-size:9.0pt;color:#666666'>）上公布。用户可随时通过<span lang=EN-US>Demo</span>安全中心网站浏览最新服务协议条款。当发生有关争议时，以最新的协议文本为准。如果不<span ");
        // This GramE span encloses a nested lang=EN-US span and only closes after the following
        // character, and the next append repeats the same structure.
        stringbuffer.append("class=GramE>同意示例<span lang=EN-US>Demo</span>对</span>本协议相关条款所做的修改，用户有权停止使用网络服务。如果用户继续使用网络服务，则视为用户<span ");
        stringbuffer.append("class=GramE>接受示例<span lang=EN-US>Demo</span>对</span>本协议相关条款所做的修改。<span ");
        stringbuffer.append("lang=EN-US><br>8.3</span><span class=GramE>示例</span><span lang=EN-US>Demo</span>在法律允许最大范围对本协议拥有解释权与修改权。<span ");
        stringbuffer.append("lang=EN-US><o:p></o:p></span></span></p>");
        // The final paragraph holds only a non-breaking space, which leaves a blank line after
        // section 8.
        stringbuffer.append("<p class=MsoNormal><span lang=EN-US><o:p>&nbsp;</o:p></span></p>");
        // Closes the WordSection1 div, then body and html, in reverse order of opening.
        stringbuffer.append("</div>");
        stringbuffer.append("</body>");
        stringbuffer.append("</html>");
        // A new String is built on each call, and onClick calls this on every accepted click, so
        // the whole document is reassembled per tap.
        return stringbuffer.toString();
    }
	
	/**
	 * operate receives the action key "to_view_protocal", spelled exactly as here, plus the HTML.
	 * Any listener that matches on that key must use the same spelling. An exception thrown by
	 * operate is not caught here and passes back to the click dispatch.
	 */
	@Override
	public final void onClick(View view) {
		// RegisterName.getOperationListener is called twice, once for the check and once for the call. When the first
		// call yields null, the click is ignored and the agreement HTML is never built.
		if (RegisterName.getOperationListener(registerName)!=null)
			RegisterName.getOperationListener(registerName)
					.operate(
							"to_view_protocal",
							getLocalHtml());
	}
}
