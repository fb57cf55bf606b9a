/*
 * Keeps EditPagerAdapter's per-group pages, arguments, titles and full refresh, and overrides only
 * newPage so that each page is a User_3_Switch_Fragment.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.yut.bedtime.activity_08_user.User_3_Switch_Fragment;

/**
 * ユーザー切替画面のページャー（グループごとに１ページ）
 * 続き　[User_3_Switch_Fragment]
 */
public class SwitchPagerAdapter extends EditPagerAdapter {

    public SwitchPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    //ページのフラグメント
    @Override
    protected Fragment newPage() {
        return new User_3_Switch_Fragment();
    }
}
