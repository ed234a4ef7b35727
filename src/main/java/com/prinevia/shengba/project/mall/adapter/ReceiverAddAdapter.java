/*
 * Shows a ListView of receiver addresses and routes row actions outward. Set-default and delete
 * taps post Messages to the handler, with what 2 and what 1, carrying the address id under SAId.
 * Edit opens EditOrAddAddressActivity with the address attached. Items in datas must be
 * AddressListEntity.ResBean, since getView casts each one.
 */
package com.prinevia.shengba.project.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinevia.shengba.R;
import com.prinevia.shengba.project.mall.activity.EditOrAddAddressActivity;
import com.prinevia.shengba.project.mall.bean.AddressListEntity;

import java.util.List;

//收货地址列表
public class ReceiverAddAdapter extends DefaultBaseAdapter {

    public ReceiverAddAdapter(List datas, Context context) {
        super(datas, context);
    }

    /**
     * Only this constructor sets handler, which the set-default and delete clicks use directly.
     */
    public ReceiverAddAdapter(List datas, Context context, Handler handler) {
        super(datas, context, handler);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each row is inflated once and its ViewHolder stored as the tag, so a recycled
        // convertView skips the findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_receiver_add, null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AddressListEntity.ResBean address = (AddressListEntity.ResBean) getItem(position);

        holder.tvUserName.setText(address.getName());
        if (!TextUtils.isEmpty(address.getPhone())) {
            holder.tvUserPhone.setText(address.getPhone());
        }
        // Province, city, region and detail are joined with no separator into one line.
        String area = address.getProvince() + address.getCity() + address.getRegion() + address.getAddress_detail();
        holder.tvUserAdd.setText(area);

        // Status 1 marks the default address, so the box is checked and labelled as already
        // default; any other value shows it unchecked with the set-as-default label.
        if (address.getStatus() == 1) {
            holder.cbMoRenAdd.setChecked(true);
            holder.cbMoRenAdd.setText("已设为默认");
        } else {
            holder.cbMoRenAdd.setChecked(false);
            holder.cbMoRenAdd.setText("设为默认");
        }
        // The box is disabled so taps never toggle it locally; the default only changes through
        // the ll_set_default row click and whatever handles message 2.
        holder.cbMoRenAdd.setEnabled(false);

        holder.ll_set_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = new Message();
                message.what = 2;
                Bundle bundle = new Bundle();
                bundle.putInt("SAId", address.getId());
                // The position is added so the receiver can tell which row was tapped; the delete
                // message below sends only the id.
                bundle.putInt("position", position);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });

        //编辑
        holder.cbBianJi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditOrAddAddressActivity.class);
                // NEW_TASK lets the activity start even when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // This putExtra overload needs ResBean to be Serializable or Parcelable.
                intent.putExtra("address", address);

                context.startActivity(intent);
            }
        });
        //删除
        holder.cbDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = new Message();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putInt("SAId", address.getId());
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
        return convertView;
    }


    static class ViewHolder {
        TextView tvUserName;
        TextView tvUserPhone;
        TextView tvUserAdd;
        CheckBox cbMoRenAdd;
        LinearLayout cbBianJi;
        LinearLayout cbDelete;
        LinearLayout ll_set_default;

        ViewHolder(View convertView) {
            tvUserName = convertView.findViewById(R.id.tv_user_name);
            tvUserPhone = convertView.findViewById(R.id.tv_user_phone);
            tvUserAdd = convertView.findViewById(R.id.tv_user_add);
            cbMoRenAdd = convertView.findViewById(R.id.cb_mo_ren_add);
            cbBianJi = convertView.findViewById(R.id.cb_bian_ji);
            ll_set_default = convertView.findViewById(R.id.ll_set_default);
            cbDelete = convertView.findViewById(R.id.cb_delete);
        }
    }
}
