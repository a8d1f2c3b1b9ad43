/*
 * Binds Order entities into OrderView rows for a RecyclerView. A click on a row's details is
 * forwarded to the listener given by setListener. A click on the invoice opens a PDF whose URL
 * comes from PaymentProviders, shown through PdfHelper. setOrders replaces the whole list at once
 * and redraws every row.
 */
package com.renravia.labellevie.ui.pages.order.list

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import payments.PaymentProviders
import app.ui.OrderView
import com.renravia.labellevie.domain.entities.Order
import com.renravia.labellevie.legacy.utils.PdfHelper

class OrderListAdapter(context: Context) : RecyclerView.Adapter<OrderListAdapter.OrderViewHolder>() {
    class OrderViewHolder(private val orderItemView: OrderView) : RecyclerView.ViewHolder(orderItemView) {
        fun getItemView(): OrderView {
            return orderItemView
        }
    }

    interface OnOrderClickListener {
        fun onOrderClick(order: Order)
    }

    /**
     * The adapter keeps its own list, so setOrders copies items in, and later changes to the
     * caller's list do not show until setOrders is called again.
     */
    private val orders: MutableList<Order> = mutableListOf()

    /**
     * Used only by savePdf; onCreateViewHolder takes the parent's context instead.
     */
    private val context: Context = context

    private var listener: OnOrderClickListener? = null

    private fun savePdf(order: Order) {
        // For order id 42 this asks for invoiceUrl("42") and names the file "facture_acme_42.pdf".
        val url = PaymentProviders.invoiceUrl(order.id.toString())
        PdfHelper.showPDFUrl(context, url, "facture_acme_${order.id}.pdf")
    }

    fun getListener(): OnOrderClickListener? {
        return listener
    }


    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        val order = orders[position]
        holder.getItemView().setData(order)
        // Each bind replaces the previous listener, so a recycled row's clicks always refer to the
        // order now at this position.
        holder.getItemView().listener = (
            object : OrderView.OrderListener {
                override fun onDetailsClicked() {
                    // The listener is looked up at click time, so clicks before setListener are
                    // ignored.
                    getListener()?.onOrderClick(order)
                }

                override fun onInvoiceClicked() {
                    savePdf(order)
                }
            }
        )
    }

    override fun getItemCount(): Int {
        return orders.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val context = parent.context
        val orderItemView = OrderView(context)
        return OrderViewHolder(orderItemView);
    }

    fun setOrders(orders: List<Order>) {
        this.orders.clear()
        this.orders.addAll(orders)
        // The whole contents change, so every row is rebound rather than computing per-item
        // changes.
        notifyDataSetChanged()
    }

    fun setListener(listener: OnOrderClickListener) {
        this.listener = listener
    }
}
