package sylanix.sdk;

/**
 * 空白stub
 */
public class EmptyStub {
}
