/*
 * Shows a vertical list of article entries, each a thumbnail and a title, and opens the tapped
 * entry's address in ArticleActivity. The entries come from three hard-coded sets of parallel
 * arrays (titles, drawable ids, addresses), one set per selector button. initView builds the
 * adapter over the shared tab3BeanArrayList, and initData fills that same list and refreshes the
 * adapter. The adapter must therefore exist before any data is loaded. Switching sets clears the
 * list and refills it in place, so the adapter, the click listener and the list object stay the
 * same across switches.
 */
package com.gartadex.word.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartadex.word.R;
import com.gartadex.word.activity.ArticleActivity;
import com.gartadex.word.activity.DocumentActivity;
import com.gartadex.word.beans.Tab3Bean;
import com.gartadex.word.net.Api;
import com.gartadex.word.utils.RecyUtils;
import com.gartadex.word.utils.baserecycler.RecyclerAdapter;
import com.gartadex.word.utils.baserecycler.RecyclerViewHolder;

import java.util.ArrayList;

public class Tab3Fragment extends BaseFragment {

    /**
     * Injected by ButterKnife from the inflated layout, which is why the field is not private and
     * is never assigned in this class.
     */
    @BindView(R.id.tab3_recyclerview)
    RecyclerView tab3Recyclerview;
    /**
     * Created once in initView. initData calls notifyDataSetChanged on it, so it must be non-null
     * before any data load.
     */
    private RecyclerAdapter<Tab3Bean> tab3BeanRecyclerAdapter;
    /**
     * The list backing the adapter, created once and never replaced. Every refill mutates this
     * same instance, and the item click handler reads entries from it by position.
     */
    private ArrayList<Tab3Bean> tab3BeanArrayList = new ArrayList<>();

    /**
     * First set of titles, shown on initial load and when rb_1 is chosen. Its index i lines up
     * with imgArr[i] and urlArr[i].
     */
    private String[] nameArr = {"中英文排版还在复制粘贴？3个Word批量处理技巧，低调收藏！",
            "谁说Word很简单，这 4 个小技巧，你不一定会！",
            "Word高级查找替换13则技巧，收藏备用！",
            "再见，复制+粘贴！合并汇总多个Word文档只需3秒，让你远离加班！",
            "5分钟完成别人一天的工作，Word长文档排版实战",
            "工作再忙，也要学会这个经典的Word小技巧！",
            "Word中最常用的 7 个 Tab 键用法，简单易懂，瞅一眼就会了！"};
    /**
     * Drawable resource ids for set one, passed straight to ImageView.setImageResource. It holds 7
     * entries to match the 7 titles, and ids may repeat across rows.
     */
    private int[] imgArr = {R.drawable.tab3_img1, R.drawable.tab3_img2, R.drawable.tab3_def,
            R.drawable.tab3_img3, R.drawable.tab3_img1, R.drawable.tab3_img2, R.drawable.tab3_img3};

    /**
     * Addresses for set one, opened by ArticleActivity when a row is tapped. Entry i belongs to
     * title i, so reordering one array without the other two mismatches rows.
     */
    private String[] urlArr = {"https://mp.weixin.qq.com/s?__biz=MzI1NDQxMDA1OA==&mid=2247510056&idx=2&sn=e00cc91fed87e07de4c73ec750a7be84&chksm=e9c7440ddeb0cd1b40807ce03fff39d265cfdb5c22b09861e7cbdfae34369341a915d71883c8&mpshare=1&scene=1&srcid=0819aJNIKCV9NV93MLw3KCN6&sharer_sharetime=1597845081672&sharer_shareid=YOUR_SHARER_ID&key=YOUR_KEY&ascene=1&uin=YOUR_UIN&devicetype=Windows+10+x64&version=62090538&lang=zh_CN&exportkey=YOUR_EXPORT_KEY&pass_ticket=YOUR_PASS_TICKET",
            "https://mp.weixin.qq.com/s?__biz=MzI1NDQxMDA1OA==&mid=2247509986&idx=1&sn=5107f386cb2530423e8b1fc6d1539cc1&chksm=e9c74bc7deb0c2d11ff7d8f7c4419bb7fc3f554ca447c02ecb68b9213e3101de5f2a983ccfce&mpshare=1&scene=1&srcid=0819pe58xl2xeX0Wql6JSfhh&sharer_sharetime=1597845089749&sharer_shareid=YOUR_SHARER_ID&key=YOUR_KEY&ascene=1&uin=YOUR_UIN&devicetype=Windows+10+x64&version=62090538&lang=zh_CN&exportkey=YOUR_EXPORT_KEY&pass_ticket=YOUR_PASS_TICKET",
            "https://mp.weixin.qq.com/s?__biz=MzI1NDQxMDA1OA==&mid=2247509986&idx=2&sn=4e51e9824c4b466b1ea74303fc50bdbe&chksm=e9c74bc7deb0c2d164a21ef56cc488b7539fc6bd8553c9a2cf6be16c560540794fa6da20756e&mpshare=1&scene=1&srcid=0819Qq1WnZyhQECKgPuElE2F&sharer_sharetime=1597845095879&sharer_shareid=YOUR_SHARER_ID&key=YOUR_KEY&ascene=1&uin=YOUR_UIN&devicetype=Windows+10+x64&version=62090538&lang=zh_CN&exportkey=YOUR_EXPORT_KEY&pass_ticket=YOUR_PASS_TICKET",
            "https://mp.weixin.qq.com/s?__biz=MzI1NDQxMDA1OA==&mid=2247509830&idx=1&sn=4cfa41facbf70e7001daeebc4aa85060&chksm=e9c74b63deb0c27593fb09d93c7e00f2f76e6d16d7361eb7d2db2341a316296e20b3d2c6532e&mpshare=1&scene=1&srcid=0819IDK88CoU5oZmqhYmez8Z&sharer_sharetime=1597845120985&sharer_shareid=YOUR_SHARER_ID&key=YOUR_KEY&ascene=1&uin=YOUR_UIN&devicetype=Windows+10+x64&version=62090538&lang=zh_CN&exportkey=YOUR_EXPORT_KEY&pass_ticket=YOUR_PASS_TICKET",
            "https://mp.weixin.qq.com/s?__biz=MzI1NDQxMDA1OA==&mid=2247509830&idx=4&sn=7207ef656a751e9947de3d7cbd88a778&chksm=e9c74b63deb0c275aa28f968f6e5a4971cad49f7d9c7359f8dce705c0653e0b48c5748eeff31&mpshare=1&scene=1&srcid=0819vBkf0S0fL8qdfiZ2Stmg&sharer_sharetime=1597845128569&sharer_shareid=YOUR_SHARER_ID&key=YOUR_KEY&ascene=1&uin=YOUR_UIN&devicetype=Windows+10+x64&version=62090538&lang=zh_CN&exportkey=YOUR_EXPORT_KEY&pass_ticket=YOUR_PASS_TICKET",
            "https://mp.weixin.qq.com/s?__biz=MzI1NDQxMDA1OA==&mid=2247509720&idx=2&sn=b70a83976c7702fb2c047a531cdda47b&chksm=e9c74afddeb0c3eb2c4f7239ebc80412cbdc41b304bf04c0ec2d199d7cc84fe413e62597d8a3&mpshare=1&scene=1&srcid=0819La0Ams0Vfhytr6DwljkD&sharer_sharetime=1597845135441&sharer_shareid=YOUR_SHARER_ID&key=YOUR_KEY&ascene=1&uin=YOUR_UIN&devicetype=Windows+10+x64&version=62090538&lang=zh_CN&exportkey=YOUR_EXPORT_KEY&pass_ticket=YOUR_PASS_TICKET",
            "https://mp.weixin.qq.com/s?__biz=MzI1NDQxMDA1OA==&mid=2247509598&idx=1&sn=b6827e6cb8b93b51a29524f419835d67&chksm=e9c74a7bdeb0c36df920cf9548a68181d550db8d81c38d22b93eab9feec32f56119821a33e2f&mpshare=1&scene=1&srcid=0819T8gPDLtThJXu4oknlLWB&sharer_sharetime=1597845142400&sharer_shareid=YOUR_SHARER_ID&key=YOUR_KEY&ascene=1&uin=YOUR_UIN&devicetype=Windows+10+x64&version=62090538&lang=zh_CN&exportkey=YOUR_EXPORT_KEY&pass_ticket=YOUR_PASS_TICKET"};

    /**
     * Second set of titles, loaded by rb_2. It holds 6 entries; the trailing comma before the
     * closing brace adds no element.
     */
    private String[] nameArr2 = {"让效率暴走的F4键，这11种经典用法，你用后肯定猛点赞！",
            "【Word疑难杂症】Word出Bug了? 滚动条消失不见，怎么办？",
            "职场Word高效办公，5套合集，助力升职加薪不是梦！",
            "这么好看的素材，竟是免费可商用的？不敢相信！",
            "5分钟完成别人一天的工作，Word长文档排版实战！",
            "新来的同事，不到 5 秒去除了 100 页Word页眉页脚，成功征服老板！",};
    /**
     * Images for set two, 6 entries in the same order as nameArr2.
     */
    private int[] imgArr2 = {R.drawable.tab3_img3, R.drawable.tab3_img1, R.drawable.tab3_img2,
            R.drawable.tab2_def, R.drawable.tab3_img1, R.drawable.tab3_img2};
    /**
     * Addresses for set two, 6 entries aligned with nameArr2 and imgArr2.
     */
    private String[] urlArr2 = {"https://mp.weixin.qq.com/s?__biz=MzI1NDQxMDA1OA==&mid=2247509542&idx=1&sn=db48637acdc6ab58111db67fe8c537cf&chksm=e9c74a03deb0c315066902b21a8825bc5bc38b2f54b4d0790888002d7a4bd3d1efd740ea5b56&mpshare=1&scene=1&srcid=081901b2gGlHwoowE5K0AiLT&sharer_sharetime=1597845153741&sharer_shareid=YOUR_SHARER_ID&key=YOUR_KEY&ascene=1&uin=YOUR_UIN&devicetype=Windows+10+x64&version=62090538&lang=zh_CN&exportkey=YOUR_EXPORT_KEY&pass_ticket=YOUR_PASS_TICKET",
            "https://mp.weixin.qq.com/s?__biz=MzI1NDQxMDA1OA==&mid=2247509405&idx=2&sn=fcc32d2a756072de94573fdcccdacb24&chksm=e9c749b8deb0c0ae69b791b69180a800ef7de9747771ecb62af5518543b64908a6a9950438b0&mpshare=1&scene=1&srcid=0819zY1z9htPjkohfcPapWU4&sharer_sharetime=1597845163333&sharer_shareid=YOUR_SHARER_ID&key=YOUR_KEY&ascene=1&uin=YOUR_UIN&devicetype=Windows+10+x64&version=62090538&lang=zh_CN&exportkey=YOUR_EXPORT_KEY&pass_ticket=YOUR_PASS_TICKET",
            "https://mp.weixin.qq.com/s?__biz=MzI1NDQxMDA1OA==&mid=2247509405&idx=4&sn=70069e7e9fc6ab4519fc382ddbeea002&chksm=e9c749b8deb0c0ae5f5bec4f11f339dc42635801dc989e7c891e017b44004b25847464f56d9e&mpshare=1&scene=1&srcid=0819CFjktyrzJiEtdQGisgMc&sharer_sharetime=1597845169608&sharer_shareid=YOUR_SHARER_ID&key=YOUR_KEY&ascene=1&uin=YOUR_UIN&devicetype=Windows+10+x64&version=62090538&lang=zh_CN&exportkey=YOUR_EXPORT_KEY&pass_ticket=YOUR_PASS_TICKET",
            "https://mp.weixin.qq.com/s?__biz=MzI1NDQxMDA1OA==&mid=2247509317&idx=3&sn=e35dc6c32d833542a1af3c1216931c05&chksm=e9c74960deb0c0769eeb7cc0b5d783d6044198ea4b2ce822d7248fb1c1212b2cb31f83fa474c&mpshare=1&scene=1&srcid=0819Y1L9nbdhn73sbO8eeKyE&sharer_sharetime=1597845178344&sharer_shareid=YOUR_SHARER_ID&key=YOUR_KEY&ascene=1&uin=YOUR_UIN&devicetype=Windows+10+x64&version=62090538&lang=zh_CN&exportkey=YOUR_EXPORT_KEY&pass_ticket=YOUR_PASS_TICKET",
            "https://mp.weixin.qq.com/s?__biz=MzI1NDQxMDA1OA==&mid=2247509317&idx=4&sn=e3476510405b051ff65f6541f2c4fce3&chksm=e9c74960deb0c076ef9b61e24c940fc876569fa9b0217acb17244cd886e8d8d46e0ef4dfa4e2&mpshare=1&scene=1&srcid=0819qzKYDQ7m8CDLaHdeaMMe&sharer_sharetime=1597845184450&sharer_shareid=YOUR_SHARER_ID&key=YOUR_KEY&ascene=1&uin=YOUR_UIN&devicetype=Windows+10+x64&version=62090538&lang=zh_CN&exportkey=YOUR_EXPORT_KEY&pass_ticket=YOUR_PASS_TICKET",
            "https://mp.weixin.qq.com/s?__biz=MzI1NDQxMDA1OA==&mid=2247509198&idx=1&sn=eb1461c5e555d812bfccd80a6138d8c0&chksm=e9c748ebdeb0c1fddea4e51e72d3b7e856fc69aa8b6a364ad9638d27b62650f188253448ad33&mpshare=1&scene=1&srcid=0819NmcnHz2m3UmcESBWNP4y&sharer_sharetime=1597845214466&sharer_shareid=YOUR_SHARER_ID&key=YOUR_KEY&ascene=1&uin=YOUR_UIN&devicetype=Windows+10+x64&version=62090538&lang=zh_CN&exportkey=YOUR_EXPORT_KEY&pass_ticket=YOUR_PASS_TICKET"};

    /**
     * Third set of titles, loaded by rb_3, with 6 entries.
     */
    private String[] nameArr3 = {"如何用Word表格制作文档封面，4个步骤，手把手教你！",
            "Word空白页怎么都删除不了，你中过招吗？分享4个解决方法！",
            "Word中十大黄金快捷键，你会用几个？",
            "如何让一个Word页面同时有2个页码，分栏双页码你会设置吗？",
            "Word页眉横线一直删除不了？教你几招轻松搞定！",
            "Word文档一键排版！高手都在用！"};
    /**
     * Images for set three, 6 distinct drawable ids aligned with nameArr3.
     */
    private int[] imgArr3 = {R.drawable.tab3_img4, R.drawable.tab3_img5, R.drawable.tab3_img6,
            R.drawable.tab3_img7, R.drawable.tab3_img8, R.drawable.tab3_img9};
    /**
     * Addresses for set three, 6 entries aligned with nameArr3.
     */
    private String[] urlArr3 = {"https://mp.weixin.qq.com/s?__biz=MzI1NDQxMDA1OA==&mid=2247508498&idx=2&sn=87fd2f8f4870c719b7a2cbf15e9df7de&chksm=e9c74e37deb0c72124e4ea1d9f8527837f50a0d0a54e7d644acdad2ad5e996ae9b1d350069c2&mpshare=1&scene=1&srcid=081953yvzGptu9xx0z119SWk&sharer_sharetime=1597845237664&sharer_shareid=YOUR_SHARER_ID&key=YOUR_KEY&ascene=1&uin=YOUR_UIN&devicetype=Windows+10+x64&version=62090538&lang=zh_CN&exportkey=YOUR_EXPORT_KEY&pass_ticket=YOUR_PASS_TICKET",
            "https://mp.weixin.qq.com/s?__biz=MzA3MTkyNDkzNA==&mid=2650198753&idx=1&sn=1ee6113cca660086b12b38b0ffb02bee&chksm=87245f48b053d65e008b549143e02af7ae6ba58d8c78f3d38866403937c7e56fa3a3ff6cc7fd&mpshare=1&scene=1&srcid=08194IqPvZJRFf6c3h8P3IAD&sharer_sharetime=1597845457434&sharer_shareid=YOUR_SHARER_ID&key=YOUR_KEY&ascene=1&uin=YOUR_UIN&devicetype=Windows+10+x64&version=62090538&lang=zh_CN&exportkey=YOUR_EXPORT_KEY&pass_ticket=YOUR_PASS_TICKET",
            "https://mp.weixin.qq.com/s?__biz=MzA3MTkyNDkzNA==&mid=2650198711&idx=2&sn=42fa3db9d9c5b8f7394312ee7e34a8ea&chksm=87245f1eb053d608624df8042332d3278c1c3c4d4e72862b71e684e6e4cbb728f3e0bad2fd6d&mpshare=1&scene=1&srcid=0819gCAnrkuWnLDvnkc69xQ3&sharer_sharetime=1597845465006&sharer_shareid=YOUR_SHARER_ID&key=YOUR_KEY&ascene=1&uin=YOUR_UIN&devicetype=Windows+10+x64&version=62090538&lang=zh_CN&exportkey=YOUR_EXPORT_KEY&pass_ticket=YOUR_PASS_TICKET",
            "https://mp.weixin.qq.com/s?__biz=MzA3MTkyNDkzNA==&mid=2650198609&idx=1&sn=5c60b5248e7aa766f24c8c6901b23db0&chksm=87245ff8b053d6ee4ed072358e661d82b5bf13313aa7a1e6ba5aeef9a9730b4834c7a1c3874b&mpshare=1&scene=1&srcid=0819CSjOIUIdT6wKoEKHAQID&sharer_sharetime=1597845472242&sharer_shareid=YOUR_SHARER_ID&key=YOUR_KEY&ascene=1&uin=YOUR_UIN&devicetype=Windows+10+x64&version=62090538&lang=zh_CN&exportkey=YOUR_EXPORT_KEY&pass_ticket=YOUR_PASS_TICKET",
            "https://mp.weixin.qq.com/s?__biz=MzA3MTkyNDkzNA==&mid=2650198533&idx=1&sn=ac4f45fa8e8cb21ec26716c24520c47a&chksm=87245facb053d6bae674b86fcb7654871fa0d6c6d6f65aa3bcea46e23322194a55afa18cc380&mpshare=1&scene=1&srcid=0819sk8dwZQyXamITId4cH5O&sharer_sharetime=1597845480251&sharer_shareid=YOUR_SHARER_ID&key=YOUR_KEY&ascene=1&uin=YOUR_UIN&devicetype=Windows+10+x64&version=62090538&lang=zh_CN&exportkey=YOUR_EXPORT_KEY&pass_ticket=YOUR_PASS_TICKET",
            "https://mp.weixin.qq.com/s?__biz=MzA3MTkyNDkzNA==&mid=2650198494&idx=1&sn=2b64f3a2f729159a24678870bdb075b8&chksm=87245c77b053d561bc3e93b5bff75e17c767d7fe2a854fab6e1d99c5ec5d6d08b49915d63509&mpshare=1&scene=1&srcid=0819OiAXDD93cdckhqu0lcKR&sharer_sharetime=1597845488616&sharer_shareid=YOUR_SHARER_ID&key=YOUR_KEY&ascene=1&uin=YOUR_UIN&devicetype=Windows+10+x64&version=62090538&lang=zh_CN&exportkey=YOUR_EXPORT_KEY&pass_ticket=YOUR_PASS_TICKET"};

    /**
     * Supplies this fragment's Api instance, built on the fragment's context. Nothing else in this
     * class calls it.
     */
    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }


    /**
     * Lifecycle hook receiving the inflated root view. Here it only sets up the list; it does not
     * fill it.
     */
    @Override
    public void created(View rootView) {
        initView();
    }


    /**
     * Wires the RecyclerView: an adapter over tab3BeanArrayList, a vertical layout manager and a
     * tap handler. Because the adapter wraps the list object itself, later add and clear calls on
     * that list are what the adapter displays after a notify.
     */
    private void initView() {
        // Anonymous adapter subclass: bindData fills one row and getLayoutIdType picks the row
        // layout.
        tab3BeanRecyclerAdapter = new RecyclerAdapter<Tab3Bean>(tab3BeanArrayList) {
            // Binds one Tab3Bean to a recycled row, setting both the image and the title each time
            // so no value lingers from the row's previous use.
            @Override
            protected void bindData(RecyclerViewHolder holder, Tab3Bean data, int pos) {
                ((ImageView) holder.findViewById(R.id.img)).setImageResource(data.getImg());
                holder.setText(R.id.title_tv, data.getName());
            }

            // Every view type inflates adapter_tab3, so all rows share one layout.
            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.adapter_tab3;
            }
        };
        // Sets a vertical layout manager; a RecyclerView lays out no items without one.
        RecyUtils.setRyLayoutManagerVer(tab3Recyclerview, mContext);
        tab3Recyclerview.setAdapter(tab3BeanRecyclerAdapter);
        // Row taps arrive here with the adapter position, which indexes tab3BeanArrayList
        // directly.
        tab3BeanRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Reads both title and address from the current list. After a set switch, the same
                // position therefore opens the new set's article, not the old one.
                ArticleActivity.startActivity(mContext, tab3BeanArrayList.get(pos).getName(), tab3BeanArrayList.get(pos).getUrl());
            }
        });
    }


    /**
     * Initial fill shows set one. It relies on the adapter from initView already existing.
     */
    @Override
    public void loadData() {
        initData(nameArr, imgArr, urlArr);
    }

    /**
     * Appends one Tab3Bean per title and then refreshes the adapter once. It does not clear the
     * list itself; callers that want a replacement clear first, as the rb cases do.
     */
    private void initData(String[] nameArr, int[] imgArr, String[] urlArr) {
        // The loop bound is nameArr.length, so imgArr and urlArr must be at least as long. A
        // shorter array throws ArrayIndexOutOfBoundsException, and a longer one has its extra
        // entries ignored. For set two, i runs 0 to 5 over the 6 entries of each array.
        for (int i = 0; i < nameArr.length; i++) {
            Tab3Bean tab3Bean = new Tab3Bean();
            tab3Bean.setImg(imgArr[i]);
            tab3Bean.setName(nameArr[i]);
            tab3Bean.setUrl(urlArr[i]);
            // Each bean is a new object, so rows never share state.
            tab3BeanArrayList.add(tab3Bean);
        }
        // One full refresh after all adds rather than per-item notifications. Without it the
        // RecyclerView would keep showing stale rows until its next layout pass.
        tab3BeanRecyclerAdapter.notifyDataSetChanged();
    }

    /***************************************************       点击事件start              *********************************************/

    @OnClick({R.id.tab3_recyclerview, R.id.rb_1, R.id.rb_2, R.id.rb_3,R.id.top_img_click})
    public void onViewClicked(View view) {
        // Routes the bound click ids. The three rb ids each swap the displayed set, while
        // top_img_click opens DocumentActivity.
        switch (view.getId()) {
            // Opens the document screen; the list is left unchanged.
            case R.id.top_img_click:
                DocumentActivity.startActivity(mContext);
                break;
            // Taps on the RecyclerView container itself do nothing here; item taps go through the
            // adapter's listener set in initView.
            case R.id.tab3_recyclerview:
                break;
            // Clear then refill so the list shows only set one. Without the clear, initData would
            // append set one after whatever was already shown.
            case R.id.rb_1:
                tab3BeanArrayList.clear();
                initData(nameArr, imgArr, urlArr);
                break;
            // Same clear-and-refill pattern for set two, reducing the list to its 6 entries.
            case R.id.rb_2:
                tab3BeanArrayList.clear();
                initData(nameArr2, imgArr2, urlArr2);
                break;
            // Same pattern for set three, 6 entries.
            case R.id.rb_3:
                tab3BeanArrayList.clear();
                initData(nameArr3, imgArr3, urlArr3);
                break;
        }
    }

    /***************************************************       点击事件end              *********************************************/

    @Override
    public int getLayoutId() {
        // Layout inflated for this fragment; it must contain tab3_recyclerview, rb_1 to rb_3 and
        // top_img_click for the bindings above.
        return R.layout.frg_tab3_layout;
    }

    /**
     * Returns null, so this fragment supplies no title view of its own.
     */
    @Override
    public View getTitleView() {
        return null;
    }

}
