/*
 * Shows the terminal and car number passed in the launching intent, and lets the user choose an
 * instruction type with a radio group and send it after re-entering a password. A click runs
 * setNet to create the network and preference helpers, checks the input against the stored "psw"
 * preference, and then calls sendRemoteControl. The result comes back to the handler field as a
 * Message, where a toast is shown and the screen closes on success.
 */
package com.selralia.app.gps.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.ToastUtil;

public class SendInstructionActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private TextView title_tv,tv_terminal,tv_carnum;
    private Button bt_send;
    private EditText ed_psw;
    private String terminal,carnum;
    /**
     * Sent as the first request value; it starts at 1 to match the initial group.check(R.id.cut),
     * because that check runs before the listener exists.
     */
    private int type=1;
    private RadioGroup group;
    private TextView tv1,tv2;

    private NetHelp netHelp;
    private NetImp imp;
    private PrefBiz prefBiz;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_instruction);
        Intent intent=getIntent();
        terminal=intent.getStringExtra("terminal");
        carnum=intent.getStringExtra("carnum");
        initView();
    }

    private void initView() {
        title_tv = (TextView) findViewById(R.id.tv_title);
        title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        title_tv.setText("指令");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_terminal=(TextView)findViewById(R.id.imei);
        tv_terminal.setText(terminal);

        tv_carnum=(TextView)findViewById(R.id.carnum);
        tv_carnum.setText(carnum);

        bt_send=(Button)findViewById(R.id.send);
        bt_send.setOnClickListener(this);

        ed_psw=(EditText)findViewById(R.id.password);

        group=(RadioGroup)findViewById(R.id.group);
        tv1=(TextView)findViewById(R.id.tv1);
        tv2=(TextView)findViewById(R.id.tv2);
        group.check(R.id.cut);
        // The listener is attached after check, so onCheckedChanged does not fire for the initial
        // selection.
        group.setOnCheckedChangeListener(this);
    }
    /**
     * Lazily creates each helper once; onClick relies on prefBiz and imp being non-null, so this
     * must run before they are used.
     */
    private void setNet() {
        if(netHelp==null){
            netHelp=new NetHelp(this);
        }
        if(imp==null){
            imp=new NetImp(this,netHelp);
        }
        if(prefBiz==null){
            prefBiz=new PrefBiz(this);
        }
    }

    @Override
    public void onClick(View v) {
        setNet();
        // The stored value defaults to an empty string, and empty input is rejected first, so a
        // missing stored password never matches.
        String password=prefBiz.getStringInfo("psw","");
        String password_input=ed_psw.getText().toString().trim();
        if(TextUtils.isEmpty(password_input)){
            ToastUtil.showToast(SendInstructionActivity.this,"密码不能为空");return;
        }
        // A missing terminal extra aborts silently, with no toast.
        if(TextUtils.isEmpty(terminal)){ return;  }
        if(!password.equals(password_input)){
            ToastUtil.showToast(SendInstructionActivity.this,"密码错误");return;
        }

        // Values go in the order type, then terminal; for example, picking restore sends {"2",
        // terminal}.
        imp.sendRemoteControl(new String[]{type+"",terminal},handler);
    }
    /**
     * Created on the thread that builds the activity, so handleMessage runs there and can show
     * toasts directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                //发送指令成功
                case 10001270:
                    // Only this code closes the screen; the error codes leave it open for another
                    // try, and unlisted codes are ignored.
                    String success = (String) msg.obj;
                    ToastUtil.showToast(SendInstructionActivity.this,success);
                    finish();
                    break;
                case 1002:
                    // The error text is read from the message's data bundle under "message", not
                    // from msg.obj.
                    String error = msg.getData().getString("message");
                    ToastUtil.showToast(SendInstructionActivity.this, error);
                    break;
                case 1003:
                    ToastUtil.showToast(SendInstructionActivity.this, getResources().getString(R.string.connected_error));
                    break;
                case 1004:
                    ToastUtil.showToast(SendInstructionActivity.this, getResources().getString(R.string.data_parse_error));
                    break;
            }
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // tv1 and tv2 show only for type 1; INVISIBLE keeps their layout space so the form does
        // not shift.
        switch(checkedId){
            case R.id.cut:
                type=1;
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);
                break;
            case R.id.restore:
                type=2;
                tv1.setVisibility(View.INVISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
