/*
 * Builds and shows the app's modal dialogs from static methods: confirm or cancel prompts, logout,
 * call, pay-password binding, tag deletion, a rules notice with a checkbox, prize results, payment
 * results, loading spinners and an update prompt. Each show method inflates a layout, wraps it in
 * a Dialog with a style, centres the window, sets the window animation, sometimes fixes its size,
 * wires the buttons to caller-supplied callbacks and then calls show. Most button handlers run the
 * callback first and dismiss afterwards, so the callback runs while the dialog is still on screen.
 * The loading-dialog factories return a Dialog that is not yet shown, and the caller shows and
 * dismisses it. Shared static state is the back-key listener and the rules text.
 */
package com.prinevia.mighty.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinevia.mighty.R;
import com.prinevia.mighty.utils.AppUtils;
import com.prinevia.mighty.utils.MyLog;
import com.prinevia.mighty.widget.FlikerProgressBar;

/**
 * All members are static, so callers use the class directly and pass an Activity or Context on
 * each call. No dialog reference is kept between calls, except what a returned loading dialog
 * hands back to the caller.
 */
public class DialogHelper {

    /**
     * Shared key listener, attached in this class only by showZZAppUpdate. Returning true from
     * onKey marks the key event as handled before the dialog's own key handling runs. That is how
     * the update dialog resists the back key.
     */
    static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // True only for the back key with a repeat count of zero, which covers a plain press
            // and its release. Any other key returns false and goes through the dialog's normal
            // handling.
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    };

    /**
     * 确认或取消Dialog
     */
    public static void showConfirmDialog(Activity context, String title, String cancle,
                                         String confirm, LeftButtonClicked onLeftButtonClicked,
                                         RightButtonClicked onRightButtonClicked) {
        // Two-button prompt. The caller supplies the title and both button labels, and each button
        // has its own callback. Both callbacks must be non-null, because each click calls one
        // without a check and a null would throw NullPointerException at click time.
        final Dialog dialog = new Dialog(context, R.style.StyleForConfirmDialog);

        // The view is inflated with a null parent, so the root's XML layout params have no
        // container to apply to. The size is set on the window below.
        View view = LayoutInflater.from(context).inflate(R.layout.item_confirm_dialog, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // getAttributes returns the window's params object. Changing width or height has no
        // visible effect until setAttributes hands it back.
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        // Fixed size of 280 by 120 run through AppUtils.dip2px. Long titles or labels must fit
        // inside this box.
        lp.width = AppUtils.dip2px(context, 280);
        lp.height = AppUtils.dip2px(context, 120);
        window.setAttributes(lp);

        TextView cancleView = (TextView) view.findViewById(R.id.cancel);
        TextView confirmView = (TextView) view.findViewById(R.id.confirm);
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText(title);
        cancleView.setText(cancle);
        confirmView.setText(confirm);

        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss. If the callback throws, dismiss is never
                // reached and the dialog stays open.
                onLeftButtonClicked.onLeftButtonClicked(v);
                dialog.dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClicked.onRightButtonClicked(v);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Logout prompt whose texts come entirely from the layout. Only the confirm button reports
     * back to the caller. No size is applied, so the window keeps the style's and layout's
     * dimensions.
     */
    public static void showLogoutDialog(Activity context, RightButtonClicked onRightButtonClicked) {
        final Dialog dialog = new Dialog(context, R.style.StyleForConfirmDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.logout_dialog_view, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);

        TextView cancleView = (TextView) view.findViewById(R.id.cancel);
        TextView confirmView = (TextView) view.findViewById(R.id.confirm);

        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog. The caller is not told about it.
                dialog.dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm callback runs before dismiss, as in the other prompts.
                onRightButtonClicked.onRightButtonClicked(v);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Holds the rules text shown by showStandardDialog. It is reassigned on every call to that
     * method and is read only there.
     */
    private static String standardText;
    /**
     * Rules notice that the user must acknowledge by ticking a checkbox before the confirm text
     * does anything. Outside touches do not close it. The only shown path that reports back to the
     * caller is a confirm with the box ticked.
     */
    public static void showStandardDialog(Activity context, RightButtonClicked onRightButtonClicked) {

        standardText = "红包发送的内容需要遵守相关法律法规的规定。用户发送的内容如涉及违反相关规定，一经发现将根据违规程度对其商铺及个人采取相应的处理措施，包括但不限于：\n" +
                "1）违反国家法律法规禁止的内容\u00a0\n" +
                "a.违反宪法规定的基本原则的；\u00a0\n" +
                "b.危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的；\u00a0\n" +
                "c.损害国家荣誉和利益的；\u00a0\n" +
                "d.煽动民族仇恨、民族歧视，破坏民族团结的；\u00a0\n" +
                "e.破坏国家宗教政策，宣扬邪教和封建迷信的；\u00a0\n" +
                "f.散布谣言，扰乱社会秩序，破坏社会稳定的；\u00a0\n" +
                "g.散布淫秽、色情、赌博、暴力、恐怖或者教唆犯罪的；\u00a0\n" +
                "h.侮辱或者诽谤他人，侵害他人合法权益的；\n" +
                "i.煽动非法集会、结社、游行、示威、聚众扰乱社会秩序；\u00a0\n" +
                "j.以非法民间组织名义活动的；\u00a0\n" +
                "k.不符合《即时通信工具公众信息服务发展管理暂行规定》及遵守法律法规、社会主义制度、国家利益、公民合法利益、公共秩序、社会道德风尚和信息真实性等“七条底线”要求的；\u00a0\n" +
                "l.含有法律、行政法规禁止的或有悖公序良俗的内容。\u00a0\u00a0\n" +
                "2）侵权类内容\n" +
                "主体侵权。包括但不限于：\u00a0\n" +
                "a.擅自使用他人已经登记注册的企业名称或商标，侵犯他人企业名称专用权及商标专用权。\u00a0\n" +
                "b.擅自使用他人昵称、头像，侵害他人名誉权、肖像权等合法权利。\n" +
                "c.使用与他人相同或相似的红包名称、头像、封面图、简介、公告，或发布相同或相似的消息、文章、图片，造成用户混淆等。\u00a0\n" +
                "内容侵权。包括但不限于：\n" +
                "a.未经授权发送他人原创文章，侵犯他人知识产权。\n" +
                "b.未经授权发送他人身份证号码、照片等个人隐私资料，侵犯他人肖像权、隐私权等合法权益。\n" +
                "c.捏造事实公然丑化他人人格，或用侮辱、诽谤等方式损害他人名誉。\n" +
                "d.未经授权发送企业商业秘密，侵犯企业合法权益等。\n" +
                "3）色情及色情擦边类内容。包括但不限于：\n" +
                "   a.散布淫秽、色情内容，包括但不限于招嫖、寻找一夜情、性伴侣等内容。\n" +
                "   b.发送以色情为目的的情色文字、情色视频、情色漫画的内容，但不限于上述形式。\n" +
                "   c.发送色情擦边、性暗示类低俗内容，以此来达到吸引用户的目的。\n" +
                "4）暴力类内容。包括但不限于：\n" +
                "a. 散播人或动物被杀、致残以及枪击、刺伤、拷打等受伤情形的真实画面。\n" +
                "出现描绘暴力或虐待儿童等内容。\n" +
                "出现吸食毒品、自虐自残等令人不安的暴力画面内容。\n" +
                "无资质销售仿真枪、弓箭、管制刀具、气枪等含有杀伤力枪支武器。\n" +
                "出现以鼓励非法或鲁莽使用方式等为目的而描述真实武器的内容。\n" +
                "5）赌博类内容。包括但不限于：\n" +
                "发布组织赌博、出售赌博器具，传授赌博（千术）技巧、方式、方法等内容，进行博彩活动等。\n" +
                "6）危害平台安全类内容。包括但不限于：\n" +
                "发送钓鱼网站等信息，诱使用户上当受骗蒙受损失。\n" +
                "发送病毒、文件、计算机代码或程序，造成对生活圈信息发送服务的正常运行造成损害或中断。\n" +
                "7）涉黑类内容。包括但不限于：\n" +
                "发布替人复仇、收账等具有黑社会性质的信息。\n" +
                "雇佣、引诱他人从事恐怖、暴力等活动。\n" +
                "拉帮结派，招募成员，对社会秩序构成潜在危害的内容。\n" +
                "8）非法物品类内容。包括但不限于：\n" +
                "a. 买卖发票。\n" +
                "b. 出售假烟、假币、赃物、走私物品。\n" +
                "c. 违法办证刻章、代办身份证、信用卡、办理手机复制卡等信息。\n" +
                "d. 交易人体器官等内容。\n" +
                "9）广告类内容\n" +
                "a. 欺诈虚假广告类。以钱财为目的的欺诈广告（例如网赚、中奖类信息）；虚假夸大减肥、增高、丰胸、美白效果但明显无效的保健品、药品、食品类广告。推广销售假冒伪劣商品的广告。\n" +
                "b. 违法广告类。包括但不限于：贩卖毒品、窃听器、军火、人体器官、迷药、国家机密，信用卡套现，办证，非法刻章，性虐等。\n" +
                "c. 和红包主题无关的广告。\n" +
                "如：发布与商户店铺无关的广告动态 如：评论中发布无关广告信息\n" +
                "10）谣言类内容\n" +
                "编造、故意传播涉及食品安全、健康养生等日常生活、科学知识方面的不实消息。\n" +
                "出于特殊利益故意捏造或传播可能对他人、企业或其他机构造成损害的内容。\n" +
                "11）骚扰类内容\n" +
                "过度营销，对用户造成骚扰的内容。\n" +
                "12）发布存在人身伤害风险或对公共安全构成直接威胁的内容。包括但不限于：\n" +
                "发布宣传/鼓励自杀或其他任何类型的自残行为的内容，包括自我毁伤和饮食失调，但整容整形并不属于自残行为；发布恐怖活动或有组织的犯罪活动；对上述暴力或犯罪活动表示支持／赞扬或任意纵容暴力组织者的内容。\n" +
                "发布疑似蓄意针对个人、意欲达到诽谤或羞辱目的的内容。\n" +
                "发布对公众人物确实可信的威胁以及针对公众人物的仇恨言论。\n" +
                "发布其他仇恨言论。仇恨言论是指根据对方的以下情况予以言论上的直接攻击：种族、族群、国籍、宗教背景、性取向、性别、性别认同、严重残疾或疾病等。\n" +
                "处罚措施\u00a0\n" +
                "1） 违法内容处罚\n" +
                "若红包内出现违反国家法律法规禁止的内容、侵权类内容、色情及色情擦边类内容、暴力类内容、赌博类内容、危害平台安全类内容、涉黑类内容、非法物品类内容、欺诈违法广告类内容、谣言类内容且运营者未及时清理的，平台将勒令运营者进行整改，并视情节限制红包内容发布权限、关闭冻结红包功能、永久拒绝再向该运营主体提供红包服务等处罚。若上述内容由红包运营者、管理员发布，则直接关闭红包功能并删除所有内容，永久拒绝再向该运营主体提供发红包服务。\n" +
                "2）违规内容处罚\n" +
                "若红包内出现包括不限于骚扰类、无关广告类、大量与商户商铺主题不符类等不良内容且运营者未及时清理的，平台将勒令运营者进行整改，整改不力的，将视情节删除不良内容、限制红包内容发布权限、关闭冻结发红包功能。";

        // The fixed Chinese text above is written into tvStandard before setContentView. The order
        // does not matter, because the view is the same object either way.
        final Dialog dialog = new Dialog(context, R.style.StyleForConfirmDialog);
        // Outside touches are ignored. The dialog is still cancelable, so the back key can close
        // it without any callback.
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.standard_dialog_view, null);
        TextView tvStandard = view.findViewById(R.id.tvStandard);
        tvStandard.setText(standardText);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        // Height is a quarter of AppUtils.getScreenHeight, passed through dip2px. With a screen
        // height of 1921, integer division gives 480, and dip2px then receives 480. Width is left
        // as the style and layout define it.
        lp.height = AppUtils.dip2px(context, AppUtils.getScreenHeight(context)/4);
        window.setAttributes(lp);

        CheckBox confirm = view.findViewById(R.id.checkBox);
        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the box is not ticked, the click is ignored, with no message and no dismiss.
                // The user can only tick the box and retry, or press back.
                if (confirm.isChecked()) {
                    // The callback receives the CheckBox rather than the clicked TextView. A
                    // caller reading the view argument gets the checkbox.
                    onRightButtonClicked.onRightButtonClicked(confirm);
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * 确认拨打电话Dialog
     */
    public static void showCallPhoneDialog(Activity context, LeftButtonClicked onLeftButtonClicked,
                                           RightButtonClicked onRightButtonClicked) {
        // Call-confirmation prompt. The texts come from item_call_dialog, and there is a separate
        // callback for each button. Both callbacks are invoked without a null check.
        final Dialog dialog = new Dialog(context, R.style.StyleForConfirmDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.item_call_dialog, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);

        TextView cancleView = (TextView) view.findViewById(R.id.cancel);
        TextView confirmView = (TextView) view.findViewById(R.id.confirm);


        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClicked.onLeftButtonClicked(v);
                dialog.dismiss();
            }
        });

        // Confirm hands the clicked view to the caller before closing. Any call action belongs to
        // the callback.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClicked.onRightButtonClicked(v);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 是否绑定支付密码Dialog
     */
    public static void showIsBindPayPasswordDialog(Activity context, LeftButtonClicked onLeftButtonClicked,
                                                   RightButtonClicked onRightButtonClicked) {

        // Asks whether to bind a pay password, with the cancel and confirm callbacks each followed
        // by dismiss. The window keeps its style and layout size.
        final Dialog dialog = new Dialog(context, R.style.StyleForConfirmDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.pay_dialog_view, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        // lp is passed back unchanged, so this reapplies the window's current attributes. Gravity
        // and animation were already set through the Window methods above.
        window.setAttributes(lp);

        TextView cancle = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);


        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClicked.onLeftButtonClicked(v);
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClicked.onRightButtonClicked(v);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 确认删除标签Dialog
     */
    public static void showDeletTagDialog(Activity context, LeftButtonClicked onLeftButtonClicked,
                                          RightButtonClicked onRightButtonClicked) {

        // Tag-deletion prompt with the same wiring as the pay-password prompt: left callback and
        // dismiss on cancel, right callback and dismiss on confirm.
        final Dialog dialog = new Dialog(context, R.style.StyleForConfirmDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.delet_tag_view, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setAttributes(lp);

        TextView cancle = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);


        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClicked.onLeftButtonClicked(v);
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClicked.onRightButtonClicked(v);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * AAA抽奖结果Dialog
     */
    public static void showRedDialog(Activity activity, String money, LeftButtonClicked onLeftButtonClicked) {
        // Result dialog using StyleForTranslateDialog instead of the confirm style. The money
        // string is shown exactly as given. It is fixed at 250 by 233 through dip2px.
        final Dialog dialog = new Dialog(activity, R.style.StyleForTranslateDialog);

        View view = LayoutInflater.from(activity).inflate(R.layout.itme_aaa_result_dialog, null);
        TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_money.setText(money);
        dialog.setContentView(view);
        // Outside touches are ignored, so besides the back key, only the record area closes it.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        lp.width = AppUtils.dip2px(activity, 250);
        lp.height = AppUtils.dip2px(activity, 233);
        window.setAttributes(lp);

        // The whole record RelativeLayout acts as the button. Its click runs the left callback,
        // then dismisses.
        RelativeLayout rLayout = (RelativeLayout) view.findViewById(R.id.record);
        rLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClicked.onLeftButtonClicked(v);
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * No-prize result. The caller's date string is shown with a fixed suffix. Outside taps are
     * allowed to close it.
     */
    public static void showYYYNoPrizeDialog(Activity activity, String date, LeftButtonClicked onLeftButtonClicked) {
        final Dialog dialog = new Dialog(activity, R.style.StyleForTranslateDialog);

        View view = LayoutInflater.from(activity).inflate(R.layout.item_yyy_result_dialog, null);
        TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
        // String concatenation means a null date prints as "null" followed by the suffix. The date
        // is not formatted here.
        tvDate.setText(date + "消费开奖");
        dialog.setContentView(view);
        // An outside tap closes the dialog without calling onLeftButtonClicked. The callback fires
        // only when the record image is tapped.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        lp.width = AppUtils.dip2px(activity, 250);
        lp.height = AppUtils.dip2px(activity, 233);
        window.setAttributes(lp);

        ImageView tvConfirm = (ImageView) view.findViewById(R.id.record);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClicked.onLeftButtonClicked(v);
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Takes a plain Context, unlike the other result dialogs, which take an Activity. Shows the
     * money, the date line and a prize-level label.
     */
    public static void showYYYHavePrizeDialog(Context context, String money, String date, String prizeLevel, LeftButtonClicked onLeftButtonClicked) {
        final Dialog dialog = new Dialog(context, R.style.StyleForTranslateDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.item_yyy_prize_dialog, null);
        TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
        TextView tvState = (TextView) view.findViewById(R.id.tvState);
        // Maps the level string to a label: "1" to 一等奖, "2" to 二等奖, "3" to 三等奖. Any other value
        // leaves tvState with whatever the layout defines. A null prizeLevel throws
        // NullPointerException here, before the dialog is built.
        if (prizeLevel.equalsIgnoreCase("1")) {
            tvState.setText("一等奖");
        } else if (prizeLevel.equalsIgnoreCase("2")) {
            tvState.setText("二等奖");
        } else if (prizeLevel.equalsIgnoreCase("3")) {
            tvState.setText("三等奖");
        }
        // The same date-plus-suffix format as the no-prize dialog, so a null date shows "null".
        tvDate.setText(date + "消费开奖");
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        lp.width = AppUtils.dip2px(context, 250);
        lp.height = AppUtils.dip2px(context, 233);
        window.setAttributes(lp);

        ImageView tvConfirm = (ImageView) view.findViewById(R.id.record);

        TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_money.setText(money);

        // The record image is the only control that runs the callback. An outside tap or the back
        // key closes the dialog silently.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClicked.onLeftButtonClicked(v);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds a spinner dialog that cannot be cancelled by the back key or outside touches. It is
     * returned unshown, so the caller must call show and later dismiss, or the dialog stays up
     * indefinitely.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.item_progress_dialog, null);

        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);

        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.load_animation);
        // The animation starts on the image before the dialog exists, so it is already running
        // when the caller shows the dialog.
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);

        // TextUtils.isEmpty covers both null and "". In either case the layout's default tip text
        // stays.
        if (!TextUtils.isEmpty(msg)) {
            tipTextView.setText(msg);
        }

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        // Not cancelable, so only code can close it. This is the only difference from
        // createCanCancleLoadingDialog.
        loadingDialog.setCancelable(false);
        // The inner dialog_view layout becomes the content at 60 by 60 through dip2px, replacing
        // its own XML size. The tip text has to fit in that square.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                AppUtils.dip2px(context, 60), AppUtils.dip2px(context, 60)));

        return loadingDialog;

    }

    /**
     * Same construction as createLoadingDialog, but setCancelable(true), so the user can dismiss
     * it with back or an outside touch. Callers should expect it to disappear without their own
     * dismiss.
     */
    public static Dialog createCanCancleLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.item_progress_dialog, null);

        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);

        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.load_animation);
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);

        if (!TextUtils.isEmpty(msg)) {
            tipTextView.setText(msg);
        }

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                AppUtils.dip2px(context, 60), AppUtils.dip2px(context, 60)));

        return loadingDialog;

    }

    /**
     * 支付结果提示
     * @param context
     * @param title
     * @param cancle
     * @param confirm
     * @param onLeftButtonClicked
     */
    public static void showPayResultDialog(Activity context, String title, String cancle,
                                           String confirm, LeftButtonClicked onLeftButtonClicked) {
        // Payment-result dialog, fixed at 310 by 314 through dip2px, with a single cancel control.
        // That control calls the left callback and then dismisses.
        final Dialog dialog = new Dialog(context, R.style.StyleForConfirmDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.item_pay_result_dialog, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        lp.width = AppUtils.dip2px(context, 310);
        lp.height = AppUtils.dip2px(context, 314);
        window.setAttributes(lp);

        TextView cancleView = (TextView) view.findViewById(R.id.cancel);
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);

        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClicked.onLeftButtonClicked(v);
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
    }

    /**
     * Uses the same layout and size as showPayResultDialog, but writes title and cancle into the
     * layout's title and cancel views.
     */
    public static void showResultDialog(Activity context, String title, String cancle,
                                           String confirm, LeftButtonClicked onLeftButtonClicked) {
        final Dialog dialog = new Dialog(context, R.style.StyleForConfirmDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.item_pay_result_dialog, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        lp.width = AppUtils.dip2px(context, 310);
        lp.height = AppUtils.dip2px(context, 314);
        window.setAttributes(lp);

        TextView cancleView = (TextView) view.findViewById(R.id.cancel);
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText(title);
        cancleView.setText(cancle);

        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClicked.onLeftButtonClicked(v);
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
    }

    /**
     * Same construction as createCanCancleLoadingDialog: cancelable, animation started, optional
     * message, 60 by 60 content, returned unshown.
     */
    public static Dialog createPhotoViewLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.item_progress_dialog, null);

        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);

        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.load_animation);
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);

        if (!TextUtils.isEmpty(msg)) {
            tipTextView.setText(msg);
        }

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                AppUtils.dip2px(context, 60), AppUtils.dip2px(context, 60)));

        return loadingDialog;

    }

    /**
     * Callback for the left or cancel-side control. It receives the view passed in by the dialog,
     * which is usually the clicked view.
     */
    public interface LeftButtonClicked {
        public void onLeftButtonClicked(View view);
    }

    /**
     * Callback for the right or confirm-side control. Some dialogs pass a different view: the
     * rules dialog passes its CheckBox, and the update dialog passes its progress bar.
     */
    public interface RightButtonClicked {
        public void onRightButtonClicked(View view);
    }

    /**
     * Callback for the update dialog's third button. It receives that button's TextView.
     */
    public interface APPMarketButtonClicked{
		public void onAPPMarketButtonClicked(View view);
	}

    /**
     * Confirm-style prompt, 300 by 120 through dip2px, that also reports every dismissal to the
     * caller through ShowWXPayResultDialogDismiss. All three callbacks must be non-null.
     */
    public static void showWXPayResultDialog(Activity context, String title, String cancle,
                                             String confirm, LeftButtonClicked onLeftButtonClicked,
                                             RightButtonClicked onRightButtonClicked,ShowWXPayResultDialogDismiss showWXPayResultDialogDismiss) {
        final Dialog dialog = new Dialog(context, R.style.StyleForConfirmDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.item_confirm_dialog, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        lp.width = AppUtils.dip2px(context, 300);
        lp.height = AppUtils.dip2px(context, 120);
        window.setAttributes(lp);

        TextView cancleView = (TextView) view.findViewById(R.id.cancel);
        TextView confirmView = (TextView) view.findViewById(R.id.confirm);
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText(title);
        cancleView.setText(cancle);
        confirmView.setText(confirm);

        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClicked.onLeftButtonClicked(v);
                dialog.dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order on confirm: onRightButtonClicked runs, then dismiss triggers the listener
                // below, which calls onShowWXPayResultDialogDismiss. The caller therefore sees two
                // callbacks for one tap.
                onRightButtonClicked.onRightButtonClicked(v);
                dialog.dismiss();
            }
        });

        dialog.show();
        // The listener is attached right after show. It fires for button dismissals and for
        // back-key or outside-touch cancels alike.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
               // Runs on every dismissal path, so the caller gets this call even when neither
               // button callback ran.
               showWXPayResultDialogDismiss.onShowWXPayResultDialogDismiss();

                dialogInterface.dismiss();
            }
        });
    }

    /**
     * 微信支付结果Dialog关闭时回调
     */
    public interface ShowWXPayResultDialogDismiss{
        /**
         * Called once per dismissal of the dialog built by showWXPayResultDialog, after any button
         * callback for that same tap.
         */
        public void onShowWXPayResultDialogDismiss();
    }

    private static Dialog dialogZZUpdate;
    /**
     * Update prompt showing the version name and release notes. mustUpdate hides the cancel
     * button. The upgrade button swaps the buttons for a progress bar and hands that bar to the
     * caller. The local Dialog is what every listener in this method closes.
     */
    public static void showZZAppUpdate(boolean force, final boolean mustUpdate, Activity context, String content,
                                       String versionName, LeftButtonClicked onLeftButtonClicked, RightButtonClicked onRightButtonClicked,APPMarketButtonClicked appMarketButtonClicked) {
        // The four "update" log lines, tagged 0 to 3, mark how far the method got before show.
        MyLog.e("update", "showZZAppUpdate=0");
        final Dialog dialogZZUpdate = new Dialog(context,R.style.AppUpdateDialog);
        final View view = LayoutInflater.from(context).inflate(R.layout.item_zz_app_update_dialog, null);
        dialogZZUpdate.setContentView(view);
        // The shared keylistener makes the back key a handled event, so together with the next
        // line the dialog can only be closed by code or by the cancel button.
        dialogZZUpdate.setOnKeyListener(keylistener);
        dialogZZUpdate.setCanceledOnTouchOutside(false);

        Window dialogWindow = null;
        // getWindow is wrapped in try. If an exception occurs, dialogWindow stays null and the
        // next lines use it anyway.
        try {
            dialogWindow = dialogZZUpdate.getWindow();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        MyLog.e("update", "showZZAppUpdate=1");
        WindowManager.LayoutParams windowLayoutParams = dialogWindow
                .getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        // Height is fixed at 450 through dip2px. Width stays as the style and layout give it.
        windowLayoutParams.height = AppUtils.dip2px(context, 450);
        dialogWindow.setAttributes(windowLayoutParams);

        final LinearLayout ll_upgrade_parent = (LinearLayout) view.findViewById(R.id.ll_upgrade_parent);
        final TextView tv_upgrade_cancle = (TextView) view.findViewById(R.id.tv_upgrade_cancle);
        final TextView tv_upgrade = (TextView) view.findViewById(R.id.tv_upgrade);
        final TextView tv_upgrade_yyb = (TextView) view.findViewById(R.id.tv_upgrade_yyb);
        final TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        final FlikerProgressBar flikerbar = (FlikerProgressBar) view.findViewById(R.id.flikerbar);

        tv_content.setText(content);
        tv_name.setText("发现新版本" + versionName);
        // ScrollingMovementMethod lets long release notes scroll inside tv_content instead of
        // being clipped.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Both branches show the button row. They differ only in the cancel button, which is
        // hidden when an update is mandatory.
        if (mustUpdate) {//强制升级
            ll_upgrade_parent.setVisibility(View.VISIBLE);
            tv_upgrade_cancle.setVisibility(View.GONE);

        } else {
            ll_upgrade_parent.setVisibility(View.VISIBLE);
            tv_upgrade_cancle.setVisibility(View.VISIBLE);
        }

        tv_upgrade_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClicked.onLeftButtonClicked(v);
                dialogZZUpdate.dismiss();
            }
        });

        // Starting the upgrade does not dismiss. It hides both buttons and shows the progress bar,
        // and from then on the dialog can only be closed by code.
        tv_upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_upgrade_parent.setVisibility(View.GONE);
                tv_upgrade_cancle.setVisibility(View.GONE);
                flikerbar.setVisibility(View.VISIBLE);
                // The FlikerProgressBar is passed as the view so the caller can drive its
                // progress. Closing the dialog afterwards is up to code outside this method.
                onRightButtonClicked.onRightButtonClicked(flikerbar);
            }
        });


        tv_upgrade_yyb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market button leaves the dialog open and the buttons visible. The callback
                // receives tv_upgrade_yyb itself.
                appMarketButtonClicked.onAPPMarketButtonClicked(tv_upgrade_yyb);
            }
        });
        MyLog.e("update", "showZZAppUpdate=2");
        dialogZZUpdate.show();
        MyLog.e("update", "showZZAppUpdate=3");
    }
}
