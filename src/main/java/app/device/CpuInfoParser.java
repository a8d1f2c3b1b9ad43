package app.device;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

/**
 * Copies CpuInfo without the processor key in common entries and without the listed keys per
 * processor.
 */
public final class CpuInfoParser extends SlotSettings {
    /**
     * Keys are compared after lowercasing with Locale.ROOT, so entries here must be lowercase.
     */
    public static final Set PER_PROCESSOR_SKIP_KEYS = SetsKt.setOf("bogomips", "cpu mhz");
    public static final Set PROCESSOR_KEYS = SetsKt.setOf("processor");
    public final CpuInfo cpuInfo;

    public CpuInfoParser(CpuInfo cpuInfo) {
        super(0);
        // Drop the processor key from the common entries
        List<Pair> commonInfo = cpuInfo.getCommonInfo();
        ArrayList<Pair> commonFiltered = new ArrayList();
        for (Pair pair : commonInfo) {
            if (!PROCESSOR_KEYS.contains(((String) pair.getFirst()).toLowerCase(Locale.ROOT))) {
                commonFiltered.add(pair);
            }
        }
        // Drop the frequency keys from each processor's entries
        List<List> perProcessorInfo = cpuInfo.getPerProcessorInfo();
        // Presized to the processor count; one filtered list per processor, order kept.
        ArrayList perProcessorFiltered = new ArrayList(CollectionsKt.collectionSizeOrDefault(perProcessorInfo, 10));
        for (List<Pair> list : perProcessorInfo) {
            ArrayList filtered = new ArrayList();
            for (Pair entry : list) {
                if (!PER_PROCESSOR_SKIP_KEYS.contains(((String) entry.getFirst()).toLowerCase(Locale.ROOT))) {
                    filtered.add(entry);
                }
            }
            perProcessorFiltered.add(filtered);
        }
        // Keys are matched case-insensitively; values and entry order are left untouched.
        this.cpuInfo = CpuInfo.create(commonFiltered, perProcessorFiltered);
    }

    @Override
    public final Object value() {
        return this.cpuInfo;
    }
}
