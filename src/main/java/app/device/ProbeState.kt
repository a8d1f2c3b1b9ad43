/*
 * Gives each listed state a text label: describe picks the receiver's fixed index and decodes the
 * matching entry of LabelTable with a decoder that the companion loads lazily and shares across
 * all states. The index chosen in the when must line up with the position of the label in
 * LabelTable.entries, so adding, removing or reordering either side shifts every later label.
 */
package app.device

import kotlin.text.Charsets

/**
 * Each case in describe is matched by equality against a single value, not by type.
 */
sealed class ProbeState {
    /**
     * Returns the decoded label for this state and throws if the table has fewer entries than the
     * index needs.
     */
    fun describe(): String {
        // The first access runs LabelLoader once under the default synchronized lazy mode; later
        // calls reuse the same decoder.
        val decoder = encodedLabels.value
        // The table needs at least 160 entries, since labels[index] throws an index exception for
        // the highest indexes otherwise.
        val labels = LabelTable.entries
        // The index is the label's position in the table, e.g. ClosedLevel gives 3 and so reads
        // the fourth entry, while Variant159 reads the 160th.
        val index = when (this) {
            Variant0 -> 0
            Variant1 -> 1
            Variant2 -> 2
            ClosedLevel -> 3
            Variant4 -> 4
            InputFieldStyle -> 5
            Variant6 -> 6
            TypedLevel -> 7
            SafeLevel -> 8
            Variant9 -> 9
            Variant10 -> 10
            Variant11 -> 11
            DebugLevel -> 12
            Variant13 -> 13
            Variant14 -> 14
            StableLevel -> 15
            Variant16 -> 16
            Variant17 -> 17
            HardLevel -> 18
            Variant19 -> 19
            Variant20 -> 20
            Variant21 -> 21
            Variant22 -> 22
            SpecialLevel -> 23
            Variant24 -> 24
            Variant25 -> 25
            Variant26 -> 26
            Variant27 -> 27
            Variant28 -> 28
            MediumLevel -> 29
            Variant30 -> 30
            Variant31 -> 31
            CriticalLevel -> 32
            Variant33 -> 33
            Variant34 -> 34
            AllowedLevel -> 35
            Variant36 -> 36
            Variant37 -> 37
            WeakLevel -> 38
            Variant39 -> 39
            Variant40 -> 40
            Variant41 -> 41
            Variant42 -> 42
            NoneLevel -> 43
            Variant44 -> 44
            LongLevel -> 45
            Variant46 -> 46
            Variant47 -> 47
            WarningLevel -> 48
            Variant49 -> 49
            Variant50 -> 50
            Variant51 -> 51
            Variant52 -> 52
            Variant53 -> 53
            OptionalLevel -> 54
            OpenLevel -> 55
            Variant56 -> 56
            Variant57 -> 57
            Variant58 -> 58
            ErrorLevel -> 59
            Variant60 -> 60
            Variant61 -> 61
            Variant62 -> 62
            Variant63 -> 63
            Variant64 -> 64
            Variant65 -> 65
            Variant66 -> 66
            ActiveLevel -> 67
            Variant68 -> 68
            ReadyLevel -> 69
            SoftLevel -> 70
            Variant71 -> 71
            Variant72 -> 72
            Variant73 -> 73
            TraceLevel -> 74
            Variant75 -> 75
            Variant76 -> 76
            Variant77 -> 77
            Variant78 -> 78
            Variant79 -> 79
            Variant80 -> 80
            Variant81 -> 81
            Variant82 -> 82
            SevereLevel -> 83
            MajorLevel -> 84
            Variant85 -> 85
            InfoLevel -> 86
            Variant87 -> 87
            Variant88 -> 88
            Variant89 -> 89
            Variant90 -> 90
            UnknownLevel -> 91
            StrongLevel -> 92
            Variant93 -> 93
            PreferredLevel -> 94
            Variant95 -> 95
            RequiredLevel -> 96
            MinimalLevel -> 97
            Variant98 -> 98
            Variant99 -> 99
            Variant100 -> 100
            TextLevel -> 101
            Variant102 -> 102
            EnabledLevel -> 103
            FatalLevel -> 104
            Variant105 -> 105
            Variant106 -> 106
            PointerLevel -> 107
            ValidLevel -> 108
            Variant109 -> 109
            Variant110 -> 110
            Variant111 -> 111
            Variant112 -> 112
            Variant113 -> 113
            Variant114 -> 114
            NoticeLevel -> 115
            Variant116 -> 116
            Variant117 -> 117
            Variant118 -> 118
            PlainLevel -> 119
            Variant120 -> 120
            Variant121 -> 121
            Variant122 -> 122
            Variant123 -> 123
            Variant124 -> 124
            InactiveLevel -> 125
            Variant126 -> 126
            Variant127 -> 127
            Variant128 -> 128
            WaitingLevel -> 129
            Variant130 -> 130
            ExtraLevel -> 131
            Variant132 -> 132
            Variant133 -> 133
            DisabledLevel -> 134
            Variant135 -> 135
            HighLevel -> 136
            Variant137 -> 137
            Variant138 -> 138
            MinorLevel -> 139
            Variant140 -> 140
            Variant141 -> 141
            Variant142 -> 142
            Variant143 -> 143
            Variant144 -> 144
            Variant145 -> 145
            Variant146 -> 146
            Variant147 -> 147
            Variant148 -> 148
            LowLevel -> 149
            Variant150 -> 150
            Variant151 -> 151
            Variant152 -> 152
            Variant153 -> 153
            ShortLevel -> 154
            Variant155 -> 155
            Variant156 -> 156
            Variant157 -> 157
            Variant158 -> 158
            Variant159 -> 159
        }
        // The decoded output is read as UTF-8 text to form the returned label.
        return decoder.decode(labels[index]).toString(Charsets.UTF_8)
    }

    /**
     * Held in the companion so one decoder serves every state and every call to describe.
     */
    companion object {
        /**
         * Nothing is loaded until describe first reads this value, so creating states costs no
         * decoding.
         */
        val encodedLabels: Lazy<LabelDecoder> = lazy(LabelLoader)
    }
}
