/*
 * Builds the application tab: a swipeable banner at the top, with one indicator dot per banner
 * image, and below it a list of router feature rows that each open their own settings screen.
 * onCreateView makes this fragment both the ImageSwitcher's view factory and its touch listener,
 * then creates the dots. It fills the list from the parallel icons and labels arrays through
 * initData and a SimpleAdapter. onTouch turns a swipe into a change of currentPosition and calls
 * setImageBackground so the highlighted dot follows the image shown. onItemClicked resolves a list
 * tap by the row's label resource.
 */
package com.yh.yhrouterapp.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.ViewSwitcher;

import com.yh.yhrouterapp.R;
import com.yh.yhrouterapp.TimerManagerActivity;
import com.yh.yhrouterapp.ZhRouterTimerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApplicationFragment extends HeadFragment
        implements ViewSwitcher.ViewFactory, View.OnTouchListener{

    /**
     * One map per list row, keyed "name" for the label text and "image" for the icon resource id,
     * built by initData; these keys must match the from-array given to SimpleAdapter.
     */
    private List<HashMap<String, Object>> settingsItems = null;

    private ListView listView = null;
    /**
     * Parallel to labels: entry i is the icon for labels[i], so both arrays must keep the same
     * order, and initData needs icons to be at least as long as labels.
     */
    private int[] icons = {R.drawable.app_lvds_icon, R.drawable.app_wxds_icon,
                           R.drawable.app_ipbd_icon, R.drawable.app_dmz_icon,
                           R.drawable.app_xhtj_icon, R.drawable.app_gly_icon,
                           R.drawable.app_ddns_icon, R.drawable.app_guest_icon
    };

    /**
     * String resource ids that both give each row's text and decide, in onItemClicked, which
     * screen that row opens.
     */
    private int[] labels = {R.string.app_lyds_label, R.string.app_wifi_timer_label,
                            R.string.app_ipbd_label, R.string.app_dmz_label,
                            R.string.app_xhtj_label, R.string.app_drop_mac,
                            R.string.app_ddns_label, R.string.guest};

    private View.OnClickListener[] callbacks = null;

    private ImageSwitcher imageSwitcher;  //图片转换器
    /**
     * Banner images; the length fixes how many indicator dots are made and the upper bound for
     * currentPosition.
     */
    private int[] adsImages = {R.drawable.banner1, R.drawable.banner1, R.drawable.banner1 };
    private ImageView[] indicators; //原点数组
    /**
     * Index of the banner now shown, kept between 0 and adsImages.length - 1 by onTouch.
     */
    private int currentPosition = 0;

    private float downX;    //记录手指按下时的横坐标

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_application, container, false);

        //获取图片转换器
        imageSwitcher = view.findViewById(R.id.imageSwitcher);
        //设置Factory
        imageSwitcher.setFactory(this);
        // Touches on the banner go to onTouch, which turns a horizontal swipe into a page change.
        imageSwitcher.setOnTouchListener(this);

        //获取ViewGroup
        LinearLayout groupLayout = view.findViewById(R.id.viewGroup);
        ImageView imageView;
        //根据资源文件的大小，设置原点数组的大小
        indicators = new ImageView[adsImages.length];
        //根据原点个数设置广告条的原点
        for(int i = 0; i != adsImages.length ; ++i){
            //根据索引值创建原点
            imageView = new ImageView(getContext());
            //将创建的ImageView保存到原数组中
            indicators[i] = imageView;
            //为原点设置布局的宽高
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            //设置imageView间距
            params.rightMargin = 3;
            // Margins are in pixels, giving 6 px between neighbouring dots.
            params.leftMargin = 3;
            //根据图片的不同设置原点图片
            imageView.setImageResource(R.drawable.point_unselected);
            //将原点设置间距并添加到布局文件中
            groupLayout.addView(imageView, params);
        }

        // Highlights the first dot to match the starting value 0 of currentPosition.
        setImageBackground(0);

        //通过SetImageResource()方法为ImageSwitch设置图片
        imageSwitcher.setImageResource(R.drawable.banner1);

        listView = view.findViewById(R.id.listView);
        //Head的显示属性
        setupHead(view);
        //添加头标题
        setTitle(R.string.tab_app);

        // Must run before the adapter is built, because the adapter is handed settingsItems
        // directly.
        initData();

        SimpleAdapter adapter = new SimpleAdapter(
                getContext(),
                settingsItems,
                R.layout.layout_app_node,
                new String[]{"name", "image"},
                new int[]{R.id.tv_name, R.id.imageView4}
        );

        // For the ImageView the row's "image" value is an Integer resource id and is set as the
        // image; returning false for any other view leaves SimpleAdapter's default binding, which
        // puts the "name" text into the TextView.
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data,
                                        String s) {
                boolean result = false;
                if(view instanceof ImageView){
                    ImageView imageView = (ImageView)view;
                    imageView.setImageResource((Integer)data);
                    result = true;
                }
                return result;
            }
        });

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header rows, so position indexes labels directly.
                onItemClicked(position);
            }
        });

        return view;
    }

    @Override
    public View makeView(){
        // The ImageSwitcher calls this to build the views it alternates between; each one fills
        // the switcher, crops the banner to fit and shows black behind it.
        ImageView icon = new ImageView(getContext());
        icon.setBackgroundColor(Color.BLACK);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        icon.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return icon;
    }

    private void initData() {
        settingsItems = new ArrayList<>();
        for(int i = 0;i != labels.length;i++){
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("name", getString(labels[i]));
            map.put("image", icons[i]);
            settingsItems.add(map);
        }
    }

    private void onItemClicked(int postion){
        // Switching on the label resource instead of the position keeps each row tied to its
        // screen even if the arrays are reordered; these case labels compile only while the
        // R.string fields are constants. A label with no case falls to default and opens nothing.
        switch(labels[postion]){
            case R.string.app_lyds_label:
                startActivity(new Intent(getContext(), ZhRouterTimerActivity.class));
                break;
            case R.string.app_wifi_timer_label:
                startActivity(new Intent(getContext(), TimerManagerActivity.class));
                break;
            case R.string.app_ipbd_label:
                startActivity(new Intent(getContext(), IpMacBinderActivity.class));
                break;
            case R.string.app_dmz_label:
                startActivity(new Intent(getContext(), DmzSettingsActivity.class));
                break;
            case R.string.app_xhtj_label:
                startActivity(new Intent(getContext(), PowerSettingActivity.class));
                break;
            case R.string.app_drop_mac:
                startActivity(new Intent(getContext(), MacDropActivity.class));
                break;
            case R.string.app_ddns_label:
                startActivity(new Intent(getContext(), DdnsSettingActivity.class));
                break;
            case R.string.guest:
                startActivity(new Intent(getContext(), GuestNetworkActivity.class));
                break;
            default:
                break;
        }
    }

    //设置选中的tip的背景
    private void setImageBackground(int selectItems){
        // The dot at selectItems gets the selected background and every other dot the unselected
        // one; an index outside the array leaves all dots unselected.
        for(int i = 0; i < indicators.length; i++){
            if(i == selectItems){
                indicators[i].setBackgroundResource(R.drawable.point_selected);
            }else{
                indicators[i].setBackgroundResource(R.drawable.point_unselected);
            }
        }
    }

    //实现onTouch监听
    @Override
    public boolean onTouch(View v, MotionEvent event){
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // The press position is kept so that ACTION_UP can tell the swipe direction from
                // the change in x.
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // When the down and up positions are equal, as in a plain tap, neither branch
                // matches and the banner stays unchanged.
                float lastX = event.getX();
                //向右划时，currentPosition--
                if(lastX > downX) {
                    // There is no wrap-around, so at index 0 a right swipe does nothing. With
                    // three images, a right swipe from index 2 shows index 1 and highlights the
                    // second dot.
                    if (currentPosition > 0) {
                        currentPosition--;
                        imageSwitcher.setImageResource(adsImages[currentPosition % adsImages.length]);
                        setImageBackground(currentPosition);
                    }
                }
                //向左划时，currentPosition++
                if(lastX < downX){
                    // At the last index a left swipe is ignored, so with three images the position
                    // stops at 2.
                    if(currentPosition < adsImages.length - 1) {
                        currentPosition++;
                        imageSwitcher.setImageResource(adsImages[currentPosition]);
                        setImageBackground(currentPosition);
                    }
                }
                break;
        }
        // Returning true consumes ACTION_DOWN, which is what lets this view receive the matching
        // ACTION_UP.
        return true;
    }
}
