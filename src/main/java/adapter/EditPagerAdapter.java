/*
 * Builds a view pager's pages from a list of group Bundles, one page per group. Each page is a new
 * fragment from newPage(), given the group's KEY_GROUP string and its page index as arguments. The
 * same KEY_GROUP string becomes the tab title. setGroups swaps the list and notifies the pager.
 * getItemPosition always answers POSITION_NONE, so every existing page is dropped and rebuilt from
 * the new list.
 */
package adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.yut.bedtime.activity_08_user.User_2_Edit_Fragment_EditName;

import java.util.ArrayList;
import java.util.List;

/**
 * ユーザー編集画面のページャー（グループごとに１ページ）
 * 続き　[User_2_Edit_Fragment_EditName]
 */
public class EditPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Starts empty, so getCount is 0 until setGroups runs; setGroups stores the caller's list
     * itself, not a copy.
     */
    private List<Bundle> groups = new ArrayList<>();

    public EditPagerAdapter(FragmentManager fm) {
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
        Fragment fragment = newPage();
        fragment.setArguments(args);
        return fragment;
    }

    //ページのフラグメント
    protected Fragment newPage() {
        return new User_2_Edit_Fragment_EditName();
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
