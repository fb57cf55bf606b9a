/*
 * A page of the switch pager that lists the users of the group named by the "KEY_GROUP" argument,
 * with name, sex and remarks cells in each row. Tapping any cell opens User_4_Switch_Dialog with
 * that user's full Bundle, so the whole row acts as one target for choosing the user. The user
 * list is read from BedtimeDatabase every time the view is created.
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
 * 続き　[User_1_Activity]
 */
public class User_3_Switch_Fragment extends Fragment {

    private String groupName;
    private int position;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // After the base setup, the fragment asks to take part in the host's options menu.
        super.onCreate(savedInstanceState);
        //メニューを利用することを明示
        setHasOptionsMenu(true);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments(); //引数を取り出す
        if (bundle != null) {
            // Without arguments groupName stays null and is still passed to getUsersByClass.
            groupName = bundle.getString("KEY_GROUP");
            position = bundle.getInt("POSITION");

        }
        // Uses the select-name layouts, which have no class cell, unlike the edit fragment.
        View view = inflater.inflate(R.layout.layout_fragment_table_select_name, container, false);
        LinearLayout layout = view.findViewById(R.id.categorylistlayout);
        layout.setVisibility(View.VISIBLE);
        //表をつくる
        BedtimeDatabase helper = new BedtimeDatabase(getActivity());
        List<Bundle> users = helper.getUsersByClass(groupName);

        addUserRows(users, layout, inflater);
        return view;
    }
    private void addUserRows(List<Bundle> users, LinearLayout layout, LayoutInflater inflater) {
        // No users means no rows, so the page shows only its empty container.
        if (users.size() == 0) {
            return;
        }
        // Final so that each listener below opens the dialog for this row's user.
        for(final Bundle bundle : users) {
            LinearLayout row = (LinearLayout) inflater.inflate(
                    R.layout.table_item_select_name, null);
            //表示　（ユーザー名前）
            {
                TextView textView = row.findViewById(R.id.name);
                textView.setText(bundle.getString("NAME", ""));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same dialog and tag "sd" are used for all three cells, so any tap
                        // starts the same switch.
                        User_4_Switch_Dialog switchDialog = new User_4_Switch_Dialog();
                        switchDialog.setArguments(bundle);
                        switchDialog.show(getParentFragmentManager(), "sd");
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
                        User_4_Switch_Dialog switchDialog = new User_4_Switch_Dialog();
                        switchDialog.setArguments(bundle);
                        switchDialog.show(getParentFragmentManager(), "sd");
                    }
                });
            }
            //表示　（ユーザーのメモ）
            {
                TextView memo = row.findViewById(R.id.memo);
                memo.setText(bundle.getString("REMARKS", ""));
                memo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        User_4_Switch_Dialog switchDialog = new User_4_Switch_Dialog();
                        switchDialog.setArguments(bundle);
                        // This cell passes getFragmentManager() where the other two pass getParentFragmentManager().
                        switchDialog.show(getFragmentManager(), "sd");
                    }
                });
            }
            // Each row is added after all three cells and their listeners are wired.
            layout.addView(row);
        } //End of for
    } //エンド addUserRows (users ...
} //end of User_3_Switch_Fragment
