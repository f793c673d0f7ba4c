/*
 * Lists the user's study plans and asks for confirmation before acting on one. initContent builds
 * a title from the display name plus the course string, then loadPlans fills a DictGroupAdapter
 * from StudyManager.loadPlanDicts and attaches it to the list. The activity also serves as the
 * selection listener: onValueSelected takes the plan at the chosen position and shows a dialog
 * whose OK button hands the plan's dictionary id and position to PlanChangeClickListener.
 */
package com.nd.android.sparkenglish.view.setting;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.BaseDlgActivity;
import com.nd.android.sparkenglish.common.CommonUtils;
import com.nd.android.sparkenglish.download.StudyManager;
import com.nd.android.sparkenglish.entity.DictGroup;

import java.util.ArrayList;

public class PlanManage extends BaseDlgActivity implements OnValueSelectedListener {

    DictGroupAdapter adapter;
    private TextView titleView;
    private ListView listView;
    private Button backButton;
    private View.OnClickListener backClickListener = new FinishClickListener(this);

    /**
     * Builds a new adapter on each call, so calling it again replaces the list contents instead of
     * appending to them.
     */
    private void loadPlans() {

        ArrayList<DictGroup> data = new ArrayList<DictGroup>();
        StudyManager.loadPlanDicts(data);

        adapter = new DictGroupAdapter(this, this);

        final int count = data.size();
        for (int i = 0; i < count; i++) {

            DictGroup d = data.get(i);
            adapter.addItem(d);
        }
        listView.setAdapter(adapter);
    }

    // ui init
    @Override
    protected final void initContent() {
        super.initContent();

        setContentView(R.layout.plan_manage);

        titleView = (TextView) findViewById(R.id.tvCourse);
        String values = String.valueOf(CommonUtils.getUserDisplayName());
        values += PlanManage.this.getResources().getString(R.string.course);
        titleView.setText(values);

        listView = (ListView) findViewById(R.id.lvCourse);

        backButton = (Button) findViewById(R.id.btnBack);
        backButton.setOnClickListener(backClickListener);

        // Runs last because loadPlans needs listView, which is found above.
        loadPlans();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onValueSelected(int position) {
        DictGroup d = (DictGroup) adapter.getItem(position);
        final int iSelectedID = d.lDictID;

        // The selected id and the row position both go to the OK listener; Cancel goes to
        // CancelDialogListener.
        AlertDialog alert = new AlertDialog.Builder(this)
                .setTitle(R.string.confirm_del)
                .setMessage(R.string.delete_plan_hint)
                .setPositiveButton(R.string.ok, new PlanChangeClickListener(this,
                        iSelectedID, position))
                .setNegativeButton(R.string.cancel, new CancelDialogListener(this))
                .create();
        alert.show();
    }
}
