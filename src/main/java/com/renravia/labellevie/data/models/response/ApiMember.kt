package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.domain.entities.Member

import payment.PaymentProviders

fun map(apiMembers: PaginatedResult<ApiMember>): List<Member> = apiMembers.results.map(::map)

/**
 * Absent values get defaults: userId -1, counts and credits 0, flags false, strings empty, and
 * mainPsp the Stripe provider's value.
 */
fun map(apiMember: ApiMember): Member {
    // Opt-ins treat any value other than 0 as consent, and map(Member) writes them back as 1 or 0.
    return Member(
        userId = apiMember.userId ?: -1,
        firstname = apiMember.firstname.orEmpty(),
        lastname = apiMember.lastname.orEmpty(),
        phone = apiMember.phone.orEmpty(),
        birthdate = apiMember.birthdate,
        civility = apiMember.civility,
        dateJoined = apiMember.dateJoined,
        email = apiMember.email.orEmpty(),
        credits = apiMember.credits ?: 0.0,
        isStaff = apiMember.isStaff ?: false,
        defaultShippingAddress = apiMember.defaultShippingAddress?.let(::map),
        defaultCreditCard = apiMember.defaultCreditCard?.apply {
            // apply changes the received card object itself, copying stripeToken into
            // paymentMethodId before it reaches Member.
            paymentMethodId = stripeToken
        },
        isWithoutShippingFee = apiMember.isWithoutShippingFee ?: false,
        isNoOrderMinimum = apiMember.isNoOrderMinimum ?: false,
        company = apiMember.company.orEmpty(),
        nbOrders = apiMember.nbOrders ?: 0,
        nextShippingAddressCheckAt = apiMember.nextShippingAddressCheckAt,
        alternates = apiMember.alternates.orEmpty(),
        optinEmail = apiMember.optinEmail != 0,
        optinSms = apiMember.optinSms != 0,
        optinPush = apiMember.optinPush != 0,
        referralLink = apiMember.referralLink,
        isReplaceAllowed = apiMember.isReplaceAllowed,
        cmpDidomiConfig = apiMember.cmpDidomiConfig,
        cmpConsentData = apiMember.cmpConsentData,
        nextPromoCode = apiMember.nextPromoCode,
        usedPromoCodes = apiMember.usedPromoCodes,
        oneSignalPlayerId = apiMember.oneSignalPlayerId,
        mainPsp = apiMember.mainPsp ?: PaymentProviders.STRIPE.value
    )
}

/**
 * nextShippingAddressCheckAt, alternates and referralLink are always sent as null, so a round trip
 * through both mappers drops them.
 */
fun map(member: Member): ApiMember {
    return ApiMember(
        userId = member.userId,
        firstname = member.firstname,
        lastname = member.lastname,
        phone = member.phone,
        birthdate = member.birthdate,
        civility = member.civility,
        dateJoined = member.dateJoined,
        email = member.email,
        credits = member.credits,
        isStaff = member.isStaff,
        defaultShippingAddress = member.defaultShippingAddress?.let(::map),
        defaultCreditCard = member.defaultCreditCard,
        isWithoutShippingFee = member.isWithoutShippingFee,
        isNoOrderMinimum = member.isNoOrderMinimum,
        company = member.company,
        nbOrders = member.nbOrders,
        nextShippingAddressCheckAt = null,
        alternates = null,
        optinEmail = if (member.optinEmail) 1 else 0,
        optinSms = if (member.optinSms) 1 else 0,
        optinPush = if (member.optinPush) 1 else 0,
        referralLink = null,
        oneSignalPlayerId = member.oneSignalPlayerId,
        isReplaceAllowed = member.isReplaceAllowed,
        mainPsp = member.mainPsp
    )
}
