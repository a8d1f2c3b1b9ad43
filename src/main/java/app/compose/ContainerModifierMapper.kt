/*
 * Builds a Compose Modifier from a ContainerStyle: it always starts with a background from
 * r0_2.b.f() and an h() call, then appends height, width and padding modifiers only for fields
 * that are non-null.
 */
package app.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.h
import androidx.compose.foundation.layout.i
import androidx.compose.foundation.layout.l
import androidx.compose.foundation.layout.u
import androidx.compose.ui.Modifier
import app.convert.Transformer
import b1.m
import app.colorspace.r0_2
import textfield.ContainerStyle

class ContainerModifierMapper : Transformer<ContainerStyle, Modifier> {
    override fun apply(from: ContainerStyle) = toModifier(from)
    
    fun toModifier(from: ContainerStyle): Modifier {
        var modifier = Modifier
            .background(r0_2.b.f())
            .h()
        
        // A null height, width or padding leaves the modifier as it is; height and width are
        // truncated by toInt before they reach m.
        from.height?.let { h ->
            modifier = modifier.i(m(h.toInt()))
        }
        from.width?.let { w ->
            modifier = modifier.u(m(w.toInt()))
        }
        from.padding?.let { p ->
            modifier = modifier.l(
                m(p.start),
                m(p.top),
                m(p.end),
                m(p.bottom),
            )
        }
        return modifier
    }
}
