package adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.yut.bedtime.activity_08_user.User_3_Switch_Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * ユーザー切替画面のページャー（グループごとに１ページ）
 * 続き　[User_3_Switch_Fragment]
 */
public class SwitchPagerAdapter extends FragmentStatePagerAdapter {

    private List<Bundle> groups = new ArrayList<>();

    public SwitchPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    //グループ一覧をセット
    public void setGroups(List<Bundle> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putString("KEY_GROUP", groups.get(position).getString("KEY_GROUP", ""));
        args.putInt("POSITION", position);
        Fragment fragment = new User_3_Switch_Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    //タブの表示名（グループ名）
    @Override
    public CharSequence getPageTitle(int position) {
        return groups.get(position).getString("KEY_GROUP", "");
    }

    //作り直したときに全ページを更新する
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
