package com.elsarix.extension.display;

public final class R
{
    private R()
    {
    }


    public final static class string
    {
        private string()
        {
        }


        public static int display_extensionid = 0x7f0e0051;
    }
}
