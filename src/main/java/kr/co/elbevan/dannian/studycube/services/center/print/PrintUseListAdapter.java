package kr.co.elbevan.dannian.studycube.services.center.print;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.R;

/**
 * Adapter over a list of UsePrintListItem; each entry becomes one row inflated from
 * item_printuselist.
 */
public class PrintUseListAdapter extends RecyclerView.Adapter<PrintUseListAdapter.CustomViewHolder>  {
    private ArrayList<UsePrintListItem> mList;


    /**
     * The list is kept by reference, not copied, so changes to it only show after the adapter is
     * notified.
     */
    public PrintUseListAdapter(ArrayList<UsePrintListItem> List) {
        this.mList = List;
    }

    // 인플레이션하여 얻은 뷰를 뷰 홀더에 올려둔다.
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView point;
        protected TextView date;
        protected TextView printusecd;

        public CustomViewHolder(View view) {
            super(view);

            // xml 에서 인플레이션하여 얻은 뷰라면 리소스 ID 를 바로 얻어와서 뷰 홀더가 들고 있게 할 수 있다
            this.point = (TextView) view.findViewById(R.id.TVpoint);
            this.date = (TextView) view.findViewById(R.id.TVDate);
            this.printusecd = (TextView) view.findViewById(R.id.TVpointUseCd);

        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 어댑터를 작성하고 여기 onCreation 에서 아까 작성한 xml 을 inflation 해 CustomViewHolder 를 생성한다.

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_printuselist, parent, false);
        return new CustomViewHolder(view);
    }


    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        // position 번째 데이터를 ArrayList 에서 가져와 각 뷰 홀더에 세팅하는 작업을 한다
        holder.date.setText(mList.get(position).getDate());
        // getPoint returns a String, so setText shows it as text; an int here would be read as a
        // resource id instead.
        holder.point.setText(mList.get(position).getPoint());
        holder.printusecd.setText(mList.get(position).getPointuseCd());
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of throwing.
        return (null != mList ? mList.size() : 0);
    }



}
