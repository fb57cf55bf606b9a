/*
 * A page of the edit pager that lists the users of the group named by the "KEY_GROUP" argument,
 * one inflated row per user with name, sex, class and remarks cells. Each cell opens the matching
 * editing dialog (name, sex, group or memo), and each dialog gets the full user Bundle from the
 * database as its arguments. The list is read from BedtimeDatabase every time the view is created,
 * so it shows the stored data as of that moment.
 */
package app.yut.bedtime.activity_08_user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.R;

import java.util.List;

/**
 * 画面表示用テーブル
 *  「USER_1 夫々の班の人員の一覧表」
 * [編集フラグメント]
 ***********************************************/
public class User_2_Edit_Fragment_EditName extends Fragment {

    /**
     * Set only from the fragment arguments; it stays null when none were given.
     */
    private String groupName;
    private int position;

    private int defaultOffset = -3650;
    private String startDateString = "";
    private String endDateString = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = getArguments(); //引数を取り出す
        if (bundle != null) {
            groupName = bundle.getString("KEY_GROUP");
            position = bundle.getInt("POSITION");
        }
        View view = inflater.inflate(
                R.layout.layout_fragment_table_edit_name, container, false);
        // Rows are appended to this container in the order getUsersByClass returns them.
        LinearLayout layout = view.findViewById(R.id.categorylistlayout);
        layout.setVisibility(View.VISIBLE);
        //表をつくる
        BedtimeDatabase helper = new BedtimeDatabase(getActivity());
        List<Bundle> users = helper.getUsersByClass(groupName);

        // Rows are built after the container is shown, so the container appears even with no
        // users.
        addUserRows(users, layout, inflater);
        return view;
    } //End of onCreateView(() ********************************

    //追加されたユーザーの名前を一覧から表示する
    private void addUserRows(List<Bundle> users, LinearLayout layout, LayoutInflater inflater) {
        // An empty list leaves the container with no rows.
        if (users.size() == 0) {
            return;
        }

        // The loop variable is final so that each row's anonymous listeners capture that row's own
        // user Bundle.
        for(final Bundle bundle : users) {
            // Inflated without a parent; the row is attached by addView at the end of each pass.
            LinearLayout row = (LinearLayout) inflater.inflate(
                    R.layout.table_item_edit_name, null);
            //表示　（ユーザー名）
            {
                TextView textView = row.findViewById(R.id.name);
                textView.setText(bundle.getString("NAME", ""));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog_Name_1_USER dialog = new Dialog_Name_1_USER();
                        // The dialog gets the whole user record, not only the tapped field, so
                        // every field of that user is available to it.
                        dialog.setArguments(bundle);
                        dialog.show(getParentFragmentManager(), "user");
                    }
                });
            }
            //表示　（ユーザーの性別）
            {
                TextView textView = row.findViewById(R.id.sex1);
                textView.setText(bundle.getString("SEX", ""));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog_Name_2_SEX dialog = new Dialog_Name_2_SEX();
                        dialog.setArguments(bundle);
                        dialog.show(getParentFragmentManager(), "sex1");
                    }
                });
            }
            //表示　（ユーザーの班）
            {
                TextView textView = row.findViewById(R.id.group_user);
                // Shows the user's "CLASS" value, which is the field the group dialog edits.
                textView.setText(bundle.getString("CLASS", ""));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog_Name_3_group dialog = new Dialog_Name_3_group();
                        dialog.setArguments(bundle);
                        dialog.show(getParentFragmentManager(), "name3Class");
                    }
                });
            }
            //ユーザーのメモ
            {
                TextView memo = row.findViewById(R.id.memo);
                // A user without remarks shows an empty cell that can still be tapped.
                memo.setText(bundle.getString("REMARKS", ""));
                memo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog_Name_5_MEMO dialog = new Dialog_Name_5_MEMO();
                        dialog.setArguments(bundle);
                        dialog.show(getParentFragmentManager(), "memo");
                    }
                });
            }
            // Each row is added only after all four cells and their listeners are set up.
            layout.addView(row);
        }
    }  //End of addUserRows () *****************************
} //End of User_2_Edit_Fragment_EditName
