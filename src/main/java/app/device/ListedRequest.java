package app.device;

public final class ListedRequest extends BaseRequest {
    public ListedRequest(SplitLists splitLists, Priority priority) {
        // Only the second list is sent; the first list is ignored here.
        super(ListType.INSTANCE.describe(), splitLists.getSecond(), priority);
    }
}
