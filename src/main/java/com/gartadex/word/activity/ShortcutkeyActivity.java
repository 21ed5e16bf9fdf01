/*
 * Shows a screen of keyboard shortcuts with Chinese descriptions, grouped under eight tabs. Each
 * tab position maps to one pair of parallel arrays, one of key strings and one of description
 * strings. When a tab is selected, the list shortcutkeyBeans is cleared and refilled with one
 * ShortcutkeyBean per key from that pair, and then the adapter is notified. onBaseCreate runs
 * initView before initData because initData notifies the adapter that initView creates. The back
 * button finishes the activity.
 */
package com.gartadex.word.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.gartadex.word.R;
import com.gartadex.word.beans.ShortcutkeyBean;
import com.gartadex.word.net.Api;
import com.gartadex.word.utils.RecyUtils;
import com.gartadex.word.utils.baserecycler.RecyclerAdapter;
import com.gartadex.word.utils.baserecycler.RecyclerViewHolder;

import java.util.ArrayList;

public class ShortcutkeyActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Rows handed to the recycler adapter. Every tab change replaces the whole content, so the
     * list holds the rows of one tab at a time.
     */
    private ArrayList<ShortcutkeyBean> shortcutkeyBeans = new ArrayList<>();
    /**
     * Assigned in initView and null before that, so nothing may call notifyDataSetChanged on it
     * earlier.
     */
    private RecyclerAdapter<ShortcutkeyBean> shortcutkeyBeanRecyclerAdapter;
    @BindView(R.id.tablayout)
    TabLayout tablayout;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ShortcutkeyActivity.class));
    }

    String[] fileArrKey = new String[]{"Ctrl + C", "Ctrl + X", "Ctrl\u00a0+\u00a0V", "Ctrl\u00a0+\u00a0N", "Ctrl\u00a0+\u00a0O", "Ctrl\u00a0+\u00a0S", "Ctrl\u00a0+\u00a0F", "Ctrl\u00a0+\u00a0G", "Ctrl\u00a0+\u00a0H", "Ctrl\u00a0+\u00a0A", "Ctrl\u00a0+\u00a0U", "Ctrl\u00a0+\u00a0R", "Ctrl\u00a0+\u00a0L"};
    String[] fileArrValue = new String[]{"复制", "剪切", "粘贴", "新建", "打开", "保存", "查找", "定位", "替换", "全选", "添加下划线", "右对齐", "左对齐"};
    String[] editArrKey = new String[]{"Ctrl\u00a0+\u00a0Z", "Ctrl\u00a0+\u00a0Y", "Shift + F7", "Shift + F8", "Shift + F11", "Ctrl + Shift + F5", "Ctrl + Shift + F11", "Ctrl + [", "Ctrl + ]", "Ctrl + E", "Esc", "F1", "F2", "F4", "F5", "F6", "F7", "F8", "F9", "F10", "F11", "F12"};
    String[] editArrValue = new String[]{"撤销", "恢复", "选择“同义词库”", "减少所选内容大小", "定位至前一个域", "编辑书签", "解除对域的锁定", "字号减小 1 磅", "字号增大 1 磅", "文本居中对齐", "取消", "获取帮助", "移动文字或图形", "重复上一步操作", "选择“开始”选项卡上的“定位”命令", "前往下一个窗格或框架", "选择“审阅”选项卡上的“拼写”命令", "扩展所选内容", "更新选定的域", "显示快捷键提示", "前往下一个域", "选择“另存为”命令"};
    String[] materialArrKey = new String[]{"Shift + F1", "Shift + F2", "Shift + F3", "Shift + F4", "Shift + F5", "Shift + F6", "Shift + F7", "Shift + F8", "Shift + F9", "Shift + F10", "Shift + F11", "Shift + F12"};
    String[] materialArrValue = new String[]{"启动上下文相关“帮助”或展现格式", "复制文本", "更改字母大小写", "重复“查找”或“定位”操作", "移至最后一处更改", "转至上一个窗格或框架（按 F6 后）", "选择“同义词库”命令（“审阅”选项卡中的“校对”组）。", "减少所选内容的大小", "在域代码及其结果之间进行切换", "显示快捷菜单", "定位至前一个域", "选择“保存”命令"};
    String[] sequenceArrKey = new String[]{"Ctrl\u00a0+\u00a0F1", "Ctrl\u00a0+\u00a0F2", "Ctrl\u00a0+\u00a0F3", "Ctrl\u00a0+\u00a0F4", "Ctrl\u00a0+\u00a0F6", "Ctrl\u00a0+\u00a0F9", "Ctrl\u00a0+\u00a0F10", "Ctrl\u00a0+\u00a0F11", "Ctrl\u00a0+\u00a0F12"};
    String[] sequenceArrValue = new String[]{"展开或收起功能区", "选择“打印预览”命令", "剪切至“图文场”", "关闭窗口", "前往下一个窗口", "插入空域", "将文档窗口最大化", "锁定域", "选择“打开”命令", "新建序列", "新建序列", "新建序列"};
    String[] tokenArrKey = new String[]{"Ctrl + Shift + F3", "Ctrl + Shift + F5", "Ctrl + Shift + F6", "Ctrl + Shift + F7", "Ctrl + Shift + F8", "Ctrl + Shift + F9", "Ctrl + Shift + F11", "Ctrl + Shift + F12"};
    String[] tokenArrValue = new String[]{"插入“图文场”的内容", "编辑书签", "前往上一个窗口", "更新 Word 源文档中的链接信息", "扩展所选内容或块", "取消域的链接", "解除对域的锁定", "选择“打印”命令"};
    String[] subtitleArrKey = new String[]{"Alt + F1", "Alt + F3", "Alt + F4", "Alt + F5", "Alt + F6", "Alt + F7", "Alt + F8", "Alt + F9", "Alt + F10", "Alt + F11"};
    String[] subtitleArrValue = new String[]{"前往下一个域", "创建新的“构建基块”", "退出 Word", "还原程序窗口大小", "从打开的对话框移回文档，适用于支持此行为的对话框。", "查找下一个拼写错误或语法错误", "运行宏", "在所有的域代码及其结果间进行切换", "显示所选内容任务窗格", "显示 Microsoft Visual Basic 代码"};
    /**
     * The trailing comma adds no element, so windowArrKey holds 9 keys, matching the 9 entries of
     * windowArrValue.
     */
    String[] windowArrKey = new String[]{"Alt + F", "Alt + G", "Alt + H", "Alt + M", "Alt + N", "Alt + P", "Alt + R", "Alt + S", "Alt + W",};
    String[] windowArrValue = new String[]{"请打开“文件”页面", "打开“设计”选项卡", "打开“开始”选项卡", "打开“邮件”选项卡", "打开“插入”选项卡", "打开“布局”选项卡", "打开“审阅”选项卡", "打开“引用”选项卡", "打开“视图”选项卡"};
    String[] helpArrKey = new String[]{"Alt+Shift+向左键", "Alt+Shift+向右键", "Ctrl+Shift+N", "Alt+Shift+向上键", "Alt+Shift+向下键", "Alt+Shift+加号 (+)", "Alt+Shift+减号 (-)", "Alt+Shift+A", "数字键盘上的斜杠 (/)", "Alt+Shift+L", "Alt+Shift+1", "Alt+Shift+n", "Ctrl+Tab"};
    String[] helpArrValue = new String[]{"提升段落级别", "降低段落级别", "降级为正文", "上移所选段落", "下移所选段落", "扩展标题下的文本", "折叠标题下的文本", "扩展或折叠所有文本或标题", "隐藏或显示字符格式", "显示首行文本或所有文本", "显示所有具有“标题 1”样式的标题", "显示直至“标题 n”的所有标题", "插入制表符"};

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public View getTitleView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_shortcut_key_layout;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // initView must come first: it creates the adapter and the tabs that initData relies on.
        initView();
        initData();
    }

    /**
     * The tab listener is registered only after the tabs are added, so it does not fire for the
     * first tab's initial selection. This method fills the first tab's 13 rows instead.
     */
    private void initData() {
        for (int i = 0; i < fileArrKey.length; i++) {
            ShortcutkeyBean shortcutkeyBean = new ShortcutkeyBean();
            shortcutkeyBean.setKey(fileArrKey[i]);
            shortcutkeyBean.setValue(fileArrValue[i]);
            shortcutkeyBeans.add(shortcutkeyBean);
        }
        shortcutkeyBeanRecyclerAdapter.notifyDataSetChanged();
    }

    private void initView() {
        // The order of these calls sets the positions that onTabSelected switches on, from 文件 at 0
        // to 大纲视图 at 7. Reordering them changes which arrays each tab shows.
        tablayout.addTab(tablayout.newTab().setText("文件"));
        tablayout.addTab(tablayout.newTab().setText("功能"));
        tablayout.addTab(tablayout.newTab().setText("素材"));
        tablayout.addTab(tablayout.newTab().setText("序列"));
        tablayout.addTab(tablayout.newTab().setText("标记"));
        tablayout.addTab(tablayout.newTab().setText("字幕"));
        tablayout.addTab(tablayout.newTab().setText("窗口"));
        tablayout.addTab(tablayout.newTab().setText("大纲视图"));
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Clearing and notifying before refilling keeps the adapter's item count in step
                // with the emptied list. The new rows are announced by the second notify after the
                // switch.
                shortcutkeyBeans.clear();
                shortcutkeyBeanRecyclerAdapter.notifyDataSetChanged();
                // For example, selecting 序列 gives position 3, which adds 9 rows from
                // sequenceArrKey with the matching sequenceArrValue entries. A position outside 0
                // to 7 matches no case and leaves the list empty.
                switch (tab.getPosition()) {
                    case 0:
                        for (int i = 0; i < fileArrKey.length; i++) {
                            ShortcutkeyBean shortcutkeyBean = new ShortcutkeyBean();
                            shortcutkeyBean.setKey(fileArrKey[i]);
                            shortcutkeyBean.setValue(fileArrValue[i]);
                            shortcutkeyBeans.add(shortcutkeyBean);
                        }
                        break;
                    case 1:
                        for (int i = 0; i < editArrKey.length; i++) {
                            ShortcutkeyBean shortcutkeyBean = new ShortcutkeyBean();
                            shortcutkeyBean.setKey(editArrKey[i]);
                            shortcutkeyBean.setValue(editArrValue[i]);
                            shortcutkeyBeans.add(shortcutkeyBean);
                        }
                        break;
                    case 2:
                        for (int i = 0; i < materialArrKey.length; i++) {
                            ShortcutkeyBean shortcutkeyBean = new ShortcutkeyBean();
                            shortcutkeyBean.setKey(materialArrKey[i]);
                            shortcutkeyBean.setValue(materialArrValue[i]);
                            shortcutkeyBeans.add(shortcutkeyBean);
                        }
                        break;
                    case 3:
                        for (int i = 0; i < sequenceArrKey.length; i++) {
                            ShortcutkeyBean shortcutkeyBean = new ShortcutkeyBean();
                            shortcutkeyBean.setKey(sequenceArrKey[i]);
                            shortcutkeyBean.setValue(sequenceArrValue[i]);
                            shortcutkeyBeans.add(shortcutkeyBean);
                        }
                        break;
                    case 4:
                        for (int i = 0; i < tokenArrKey.length; i++) {
                            ShortcutkeyBean shortcutkeyBean = new ShortcutkeyBean();
                            shortcutkeyBean.setKey(tokenArrKey[i]);
                            shortcutkeyBean.setValue(tokenArrValue[i]);
                            shortcutkeyBeans.add(shortcutkeyBean);
                        }
                        break;
                    case 5:
                        for (int i = 0; i < subtitleArrKey.length; i++) {
                            ShortcutkeyBean shortcutkeyBean = new ShortcutkeyBean();
                            shortcutkeyBean.setKey(subtitleArrKey[i]);
                            shortcutkeyBean.setValue(subtitleArrValue[i]);
                            shortcutkeyBeans.add(shortcutkeyBean);
                        }
                        break;
                    case 6:
                        for (int i = 0; i < windowArrKey.length; i++) {
                            ShortcutkeyBean shortcutkeyBean = new ShortcutkeyBean();
                            shortcutkeyBean.setKey(windowArrKey[i]);
                            shortcutkeyBean.setValue(windowArrValue[i]);
                            shortcutkeyBeans.add(shortcutkeyBean);
                        }
                        break;
                    case 7:
                        for (int i = 0; i < helpArrKey.length; i++) {
                            ShortcutkeyBean shortcutkeyBean = new ShortcutkeyBean();
                            shortcutkeyBean.setKey(helpArrKey[i]);
                            shortcutkeyBean.setValue(helpArrValue[i]);
                            shortcutkeyBeans.add(shortcutkeyBean);
                        }
                        break;
                }
                shortcutkeyBeanRecyclerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The adapter is built after the listener is registered. This works because the listener
        // only touches the adapter when a tab is selected later, after initView has returned.
        shortcutkeyBeanRecyclerAdapter = new RecyclerAdapter<ShortcutkeyBean>(shortcutkeyBeans) {
            @Override
            protected int getLayoutIdType(int position) {
                return R.layout.shortcutkey_adapter;
            }

            @Override
            protected void bindData(RecyclerViewHolder holder, ShortcutkeyBean item, int position) {
                // Puts the bean's key and description into the row's two text views.
                holder.setText(R.id.key_tv, item.getKey());
                holder.setText(R.id.value_tv, item.getValue());
            }
        };
        RecyUtils.setRyLayoutManagerVer(recyclerView, mContext);
        recyclerView.setAdapter(shortcutkeyBeanRecyclerAdapter);
    }


    /**
     * Bound to back_click. Finishing the activity closes this screen.
     */
    @OnClick(R.id.back_click)
    public void onViewClicked() {
        finish();
    }
}
