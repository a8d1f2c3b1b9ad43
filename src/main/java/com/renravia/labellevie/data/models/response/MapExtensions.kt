package com.renravia.labellevie.data.models.response

import checkout.Cart
import checkout.PromoCodeCheck
import com.renravia.labellevie.domain.entities.Address
import com.renravia.labellevie.domain.entities.Banner
import com.renravia.labellevie.domain.entities.BootstrapConfig
import com.renravia.labellevie.domain.entities.GiftCode
import com.renravia.labellevie.domain.entities.Member
import com.renravia.labellevie.domain.entities.Notification
import com.renravia.labellevie.domain.entities.Order

// The same mappers in the receiver form the repositories call them with, e.g. apiCart.map().
fun ApiCart.map(): Cart = map(this)
fun ApiMember.map(): Member = map(this)
fun Member.map(): ApiMember = map(this)
fun ApiAddress.map(): Address = map(this)
fun Address.map(): ApiAddress = map(this)
fun ApiOrder.map(): Order = map(this)
fun ApiPromoCodeCheck.map(): PromoCodeCheck = map(this)
fun ApiBootstrapConfig.map(): BootstrapConfig = map(this)
@JvmName("mapMembers") fun PaginatedResult<ApiMember>.map(): List<Member> = map(this)
@JvmName("mapGiftCodes") fun PaginatedResult<ApiGiftCode>.map(): List<GiftCode> = map(this)
@JvmName("mapBanners") fun PaginatedResult<ApiBanner>?.map(): MutableList<Banner> = map(this).toMutableList()
@JvmName("mapNotifications") fun PaginatedResult<ApiNotification>.map(): List<Notification> = map(this)
@JvmName("mapOrders") fun PaginatedResult<ApiOrder>.map(): List<Order> = map(this)
